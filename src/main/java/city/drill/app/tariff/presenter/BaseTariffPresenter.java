/*
 * Loads the tariff list for a screen and enriches it with billing data before handing it to the
 * view model's data stream. Each value from requests() triggers the subclass's
 * fetchTariffsResult(), whose result goes through processApiCallDefault. On success the tariffs
 * are matched against SkuDetails for every TariffType and zipped with the subscription purchases
 * from the repository. The combined TariffsInfo is paired with the request value and passed to
 * dataObserver(). loadData and its two wrappers start a load through the base class's load().
 */
package city.drill.app.tariff.presenter;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultTransformers;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.tariff.model.CurrentTariffInfo;
import city.drill.app.tariff.model.Tariff;
import city.drill.app.tariff.model.TariffType;
import city.drill.app.tariff.model.TariffsInfo;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public abstract class BaseTariffPresenter extends ApiBackedViewModel<Object, TariffsInfo> {
    /**
     * Billing source queried both for product details per billing type and for subscription
     * purchases; package-private, so other classes in this package can reach it.
     */
    final BasePurchaseViewModel repository;

    public BaseTariffPresenter(BasePurchaseViewModel repository, ApiRegistry apiRegistry,
                               Moshi screenStateController, KeyedCrypto crypto, @ForApplication Context context) {
        super(apiRegistry, screenStateController, crypto, context);
        this.repository = repository;
        // Subscribes to the request stream as soon as the instance is built; fetchTariffsResult()
        // itself is only called later, when a request arrives.
        bindActions();
    }

    /**
     * Replaces each tariff with one copy per billing type whose details share its id, filled with
     * the store name, description, price, currency and the details object. Tariffs with no
     * matching details are left out of the result. A failed lookup for a type yields an error
     * result in place of that type's list.
     */
    private Single<Result2<List<Tariff>>> loadTariffsWithProducts(List<Tariff> tariffs) {
        List<String> ids = new ArrayList<>();

        for (Tariff tariff : ListUtils.nonNull(tariffs)) {
            ids.add(tariff.id);
        }

        // With no ids there is nothing to look up, so the input comes back unchanged as a success
        // and the repository is not called.
        if (ids.isEmpty()) {
            return Single.just(Result2.success(tariffs));
        }

        // Runs one lookup per TariffType value. The per-type lists are then folded into one
        // result, starting from an empty successful list, and firstOrError() emits that result.
        return Flowable.fromArray(TariffType.values())
                .flatMapSingle(billingType ->
                        repository.fetchSkuDetails(ids, billingType.billingType)
                                .flatMap(result ->
                                        result.isSuccess() ?
                                                Single.fromCallable(() -> {
                                                    List<Tariff> newTariffs = new ArrayList<>();

                                                    for (Tariff tariff : tariffs) {
                                                        for (SkuDetails skuDetails : result.getData()) {
                                                            // The nested loops compare every tariff with every
                                                            // details entry, so a tariff gains one copy for each
                                                            // entry whose e() equals its id.
                                                            if (ObjectUtils.areEqual(tariff.id, skuDetails.e())) {
                                                                // The copy starts from the original tariff, so
                                                                // fields not set below keep their values. For
                                                                // example, a title "Pro (Monthly)" becomes "Pro",
                                                                // and an empty title keeps the tariff's own name.
                                                                Tariff.TariffBuilder tariffBuilder = new Tariff.TariffBuilder(tariff);

                                                                // Drop the trailing parenthesised suffix from the product title
                                                                tariffBuilder.setName(
                                                                        StringUtils.isEmpty(skuDetails.f()) ? tariff.name :
                                                                                skuDetails.f().replaceAll("\\s*\\(.*$", "")
                                                                );
                                                                tariffBuilder.setDescription(
                                                                        StringUtils.isEmpty(skuDetails.a()) ? tariff.description :
                                                                                skuDetails.a()
                                                                );
                                                                tariffBuilder.setPrice(skuDetails.c());
                                                                tariffBuilder.setCurrency(skuDetails.d());
                                                                tariffBuilder.setSkuDetails(skuDetails);

                                                                // Records which billing type produced the match, so
                                                                // the same tariff found under two types yields two
                                                                // entries that differ here.
                                                                tariffBuilder.setTariffType(billingType);

                                                                newTariffs.add(tariffBuilder.build());
                                                            }
                                                        }
                                                    }

                                                    return newTariffs;
                                                }).map(Result2::success)
                                                : Single.just(Result2.<List<Tariff>>propagateError(result))))
                .compose(ResultTransformers.reduce(Result2.success(new ArrayList<>()),
                        (collectedResult, currentResult) -> ListUtils.concat(currentResult, collectedResult)))
                .firstOrError();
    }

    /**
     * Returns the first purchase in state 1 whose g() equals tariffId; failing that, the first
     * purchase in state 1; failing that, null. A null or empty list also gives null.
     */
    public static Purchase findPurchaseForTariff(final String tariffId, List<Purchase> purchases) {
        if (!ListUtils.isNullOrEmpty(purchases)) {
            Purchase foundPurchase = null;

            for (Purchase purchase : purchases) {
                boolean isRelevantPurchase = purchase.g().equals(tariffId);

                // Only purchases in state 1 (purchased) are taken into account
                if (foundPurchase != null && !isRelevantPurchase ||
                        purchase.d() != 1) {
                    // Once a purchase is held, only a matching one may replace it, and a purchase
                    // in any other state is never taken.
                    continue;
                }

                // The first purchase in state 1 is kept as a fallback. For tariffId "t" with
                // purchased entries whose g() is "x" then "t", "x" is held first and then replaced
                // by "t".
                foundPurchase = purchase;

                // A match ends the search at once; a null tariffId never matches, so the fallback
                // is returned.
                if (isRelevantPurchase) {
                    break;
                }
            }

            return foundPurchase;
        } else {
            return null;
        }
    }

    private void bindActions() {
        // onBackpressureBuffer keeps requests that arrive while one is in flight. flatMapSingle
        // with delayErrors false and maxConcurrency 1 then handles them one at a time, in order.
        addDisposable(requests().onBackpressureBuffer().flatMapSingle(accounts ->
                fetchTariffsResult()
                        .compose(processApiCallDefault(getContext().getString(Strings.operation_get_tariffs_information),
                                results -> results.flatMap(tariffsInfo ->
                                        Single.zip(
                                                loadTariffsWithProducts(tariffsInfo.tariffs),
                                                repository.fetchPurchases(TariffType.SUBSCRIPTION.billingType),
                                                (skuDetailsList, purchaseList) -> {
                                                    // Both lookups must succeed. Otherwise the product
                                                    // details error is reported first, and the purchase
                                                    // error only when details succeeded.
                                                    if (skuDetailsList.isSuccess() && purchaseList.isSuccess()) {
                                                        TariffsInfo.TariffsInfoBuilder tariffsInfoBuilder =
                                                                new TariffsInfo.TariffsInfoBuilder(tariffsInfo);

                                                        tariffsInfoBuilder.setTariffs(skuDetailsList.getData());

                                                        // With no current tariff the id passed is null,
                                                        // which matches nothing, so the first purchased
                                                        // subscription is picked if there is one.
                                                        Purchase currentPurchase =
                                                                findPurchaseForTariff(tariffsInfo.currentTariff == null ? null :
                                                                        tariffsInfo.currentTariff.id, purchaseList.getData());

                                                        // The current tariff entry is written only when a
                                                        // purchase was found. A new builder is used if the
                                                        // server sent no current tariff, and the type is
                                                        // fixed to SUBSCRIPTION because only subscription
                                                        // purchases are fetched.
                                                        if (currentPurchase != null) {
                                                            CurrentTariffInfo.CurrentTariffInfoBuilder currentTariffInfoBuilder =
                                                                    tariffsInfo.currentTariff == null ?
                                                                            new CurrentTariffInfo.CurrentTariffInfoBuilder() :
                                                                            new CurrentTariffInfo.CurrentTariffInfoBuilder(tariffsInfo.currentTariff);

                                                            currentTariffInfoBuilder.setPurchase(currentPurchase);
                                                            currentTariffInfoBuilder.setTariffType(TariffType.SUBSCRIPTION);

                                                            tariffsInfoBuilder.setCurrentTariff(currentTariffInfoBuilder.build());
                                                        }

                                                        return Result2.success(tariffsInfoBuilder.build());
                                                    } else if (!skuDetailsList.isSuccess()) {
                                                        return Result2.propagateError(skuDetailsList);
                                                    } else {
                                                        return Result2.propagateError(purchaseList);
                                                    }
                                                }
                                        ))))
                        .map(result -> Pair.of(accounts, result)), false, 1
        ).subscribe(dataObserver()));
    }

    @Override
    public Single<Result2<TariffsInfo>> loadData(Object loadParameters) {
        // Starts a load through the base class, with the loading-tariffs prompt as its status
        // message.
        return load(loadParameters, MessageAccessor.getMessage(PromptId.STATUS_LOADING_TARIFFS_INFORMATION));
    }

    /**
     * Supplied by subclasses and called once per request. Its retrofit Result is checked by
     * processApiCallDefault before any enrichment.
     */
    protected abstract Single<Result<TariffsInfo>> fetchTariffsResult();

    public Single<Result2<TariffsInfo>> loadDataWaitResult() {
        timber.log.Timber.d("loadDataWaitResult() called");
        return loadData(new Object());
    }

    // ---- The name the lesson presenter uses for the members above. ----

    public Single<Result2<TariffsInfo>> loadTariffs() {
        return loadDataWaitResult();
    }
}
