/*
 * Links the store's BillingClient with the app's server. Store queries and the purchase flow
 * produce Result2 values, and each completed purchase goes through an overridable verify hook
 * chain to the server. Every call on the client goes through connect(), which reuses a ready
 * client or first starts a connection. The store reports the outcome of a flow to
 * onPurchasesUpdated, which feeds a subject that launchPurchase waits on. Errors along the public
 * Singles are mapped to Result2 statuses by onErrorReturn, so their subscribers get results, not
 * error signals.
 */
package city.drill.app.tariff.merge;

import android.app.Activity;
import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.model.ActionModel;
import city.drill.app.tariff.model.PurchaseData;
import city.drill.app.tariff.model.Tariff;
import city.drill.app.tariff.model.TariffType;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.KeyedCrypto;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

/**
 * The purchase flow every app part shares: talks to the store (BillingClient), and has the app's
 * server verify or cancel what the store reports. The parts choose the server endpoints by
 * overriding one of the verify and one of the cancel hooks (the decompiled parts name them
 * differently; each family is one chain here, so the overridden name is the one that runs).
 */
public class BasePurchaseViewModel extends ActionModel implements PurchasesUpdatedListener {

    protected final RxBilling rxBilling;
    protected final ApiRegistry apiRegistry;
    protected final Moshi moshi;
    protected final KeyedCrypto keyedCrypto;
    protected final Context context;

    /**
     * One client per view model, built in the constructor with this object as its listener.
     */
    private final BillingClient billingClient;
    /**
     * Carries each onPurchasesUpdated callback. A PublishSubject replays nothing, so only
     * subscribers already present when the callback arrives receive it.
     */
    private final PublishSubject<StoreAnswer> purchaseUpdates = PublishSubject.create();

    public BasePurchaseViewModel(RxBilling rxBilling, ApiRegistry apiRegistry, Moshi moshi, KeyedCrypto keyedCrypto,
                                 Context context) {
        this.rxBilling = rxBilling;
        this.apiRegistry = apiRegistry;
        this.moshi = moshi;
        this.keyedCrypto = keyedCrypto;
        this.context = context;
        // Registering this object as the listener routes every purchase-flow outcome to
        // onPurchasesUpdated. The client is only built here; connect() opens the connection on
        // first use.
        this.billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    /** The registered API service of the given type. */
    public <T> T createService(Class<T> serviceClass) {
        return apiRegistry.getApi(serviceClass);
    }

    // ---- server hooks: createVerifyRequest -> verifyPurchase2 -> 3 -> 4, likewise for cancel

    protected Single<Result<okhttp3.ResponseBody>> createVerifyRequest(PurchaseData purchaseData) {
        // Each step only forwards to the next one. A subclass that overrides any step decides the
        // request, and the steps below it never run. With no override, the chain ends at
        // verifyPurchase4.
        return verifyPurchase2(purchaseData);
    }

    protected Single<Result<okhttp3.ResponseBody>> verifyPurchase2(PurchaseData purchaseData) {
        return verifyPurchase3(purchaseData);
    }

    protected Single<Result<okhttp3.ResponseBody>> verifyPurchase3(PurchaseData purchaseData) {
        return verifyPurchase4(purchaseData);
    }

    protected Single<Result<okhttp3.ResponseBody>> verifyPurchase4(PurchaseData purchaseData) {
        // Returns a failing Single rather than throwing. verifyAll's onErrorReturn turns it into a
        // NETWORK_ERROR result whose message names the subclass.
        return Single.error(new UnsupportedOperationException(getClass().getName() + " has no verify endpoint"));
    }

    protected Single<Result<okhttp3.ResponseBody>> createCancelRequest(PurchaseData purchaseData) {
        return cancelPurchase2(purchaseData);
    }

    protected Single<Result<okhttp3.ResponseBody>> cancelPurchase2(PurchaseData purchaseData) {
        return cancelPurchase3(purchaseData);
    }

    protected Single<Result<okhttp3.ResponseBody>> cancelPurchase3(PurchaseData purchaseData) {
        return cancelPurchase4(purchaseData);
    }

    protected Single<Result<okhttp3.ResponseBody>> cancelPurchase4(PurchaseData purchaseData) {
        // With no cancel override, cancelPurchase yields NETWORK_ERROR carrying this message.
        return Single.error(new UnsupportedOperationException(getClass().getName() + " has no cancel endpoint"));
    }

    // ---- store

    /** The purchases the store holds for the type ("subs" or "inapp"). */
    public Single<Result2<List<Purchase>>> fetchPurchases(String skuType) {
        // Errors from connect(), such as a failed setup or a disconnect, reach onErrorReturn and
        // become NOT_AVAILABLE.
        return connect().map(client -> {
            // queryPurchases returns its answer directly, so map is enough here. fetchSkuDetails
            // has to bridge a callback instead.
            Purchase.PurchasesResult result = client.queryPurchases(skuType);
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                return Result2.<List<Purchase>>ofError(DataStatus.GOOGLE_PLAY_BILLING_NOT_AVAILABLE,
                        RxBilling.toLogString(result.getBillingResult()));
            }
            List<Purchase> purchases = result.getPurchasesList();
            // A null list becomes an empty one, so callers can iterate without a null check.
            return Result2.success(purchases == null ? Collections.<Purchase>emptyList() : purchases);
        }).onErrorReturn(BasePurchaseViewModel::notAvailable);
    }

    /** The store's details of the given products of one type. */
    public Single<Result2<List<SkuDetails>>> fetchSkuDetails(List<String> skuIds, String skuType) {
        // The callback API is bridged with Single.create. The callback emits once, carrying either
        // the details or NOT_AVAILABLE with the logged billing result.
        return connect().flatMap(client -> Single.<Result2<List<SkuDetails>>>create(emitter ->
                client.querySkuDetailsAsync(
                        SkuDetailsParams.newBuilder().setSkusList(new ArrayList<>(skuIds)).setType(skuType).build(),
                        (billingResult, details) -> emitter.onSuccess(
                                billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                        ? Result2.success(details == null ? Collections.<SkuDetails>emptyList() : details)
                                        : Result2.<List<SkuDetails>>ofError(DataStatus.GOOGLE_PLAY_BILLING_NOT_AVAILABLE,
                                        RxBilling.toLogString(billingResult))))))
                .onErrorReturn(BasePurchaseViewModel::notAvailable);
    }

    /**
     * Has the server verify every completed purchase of both types. Data: whether any purchase
     * was verified; a pending purchase gives GOOGLE_PLAY_BILLING_PENDING_PURCHASE.
     */
    public Single<Result2<Boolean>> refreshPurchases() {
        // A listing error is handed on with its status unchanged. Otherwise every listed purchase
        // goes to verifyAll.
        return allPurchases().flatMap(result -> {
            if (!result.isOk()) {
                return Single.just(Result2.<Boolean>propagateError(result));
            }
            return verifyAll(result.getData());
        });
    }

    /** The lesson screens' name for observePendingPurchases. */
    public Single<Result2<Boolean>> processPendingPurchases() {
        return observePendingPurchases();
    }

    /** Like refreshPurchases, but first reports a purchase the store still holds as pending. */
    public Single<Result2<Boolean>> observePendingPurchases() {
        return allPurchases().flatMap(result -> {
            if (result.isOk()) {
                for (Purchase purchase : result.getData()) {
                    // The first purchase whose d() returns 2 ends the check with data FALSE and
                    // status PENDING_PURCHASE, and nothing is verified.
                    if (purchase.d() == 2) {
                        return Single.just(Result2.ofDataWithStatus(Boolean.FALSE,
                                DataStatus.GOOGLE_PLAY_BILLING_PENDING_PURCHASE));
                    }
                }
            }
            // Reached when no purchase matched, or when the listing failed. In the failed case
            // refreshPurchases lists again and hands on that error.
            return refreshPurchases();
        });
    }

    /**
     * Runs the store's purchase flow for the tariff (replacing oldSku when given), then verifies
     * what was bought. A cancelled flow gives GOOGLE_PLAY_BILLING_PURCHASE_CANCELED.
     */
    public Single<Result2<Boolean>> launchPurchase(Tariff tariff, String oldSku, String oldPurchaseToken, String userId,
                                               Activity activity) {
        // Checked before connecting, since the flow params need SkuDetails. A null tariff gives
        // the message "No product details for null".
        if (tariff == null || tariff.skuDetails == null) {
            return Single.just(Result2.ofError(DataStatus.GOOGLE_PLAY_BILLING_NOT_AVAILABLE, "No product details for " + tariff));
        }
        return connect().flatMap(client -> {
            // Subscribed before launchBillingFlow is called. purchaseUpdates replays nothing, so a
            // callback arriving before anyone listens would be lost. cache() keeps the single
            // answer for the subscriber of the Single returned below.
            Single<StoreAnswer> answer = purchaseUpdates.firstOrError().cache();
            // The empty handlers only keep that early subscription open. The cached Single
            // re-delivers the outcome, including an error, to whoever subscribes to answer.
            answer.subscribe(a -> { }, e -> { });
            BillingFlowParams.Builder params = BillingFlowParams.newBuilder().setSkuDetails(tariff.skuDetails);
            if (oldSku != null) {
                // Makes the flow replace the purchase of oldSku, which oldPurchaseToken
                // identifies.
                params.setOldSku(oldSku, oldPurchaseToken);
            }
            client.launchBillingFlow(activity, params.build());
            return answer;
        }).flatMap(answer -> {
            // OK verifies the purchases the store returned. USER_CANCELED gives a status, not an
            // error. BILLING_UNAVAILABLE becomes NOT_AVAILABLE. Any other code, for example
            // ITEM_ALREADY_OWNED, becomes PURCHASE_ERROR with the logged billing result.
            int code = answer.billingResult.getResponseCode();
            if (code == BillingClient.BillingResponseCode.OK) {
                return verifyAll(answer.purchases);
            }
            if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                return Single.just(Result2.<Boolean>ofStatus(DataStatus.GOOGLE_PLAY_BILLING_PURCHASE_CANCELED));
            }
            return Single.just(Result2.<Boolean>ofError(code == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                            ? DataStatus.GOOGLE_PLAY_BILLING_NOT_AVAILABLE : DataStatus.GOOGLE_PLAY_BILLING_PURCHASE_ERROR,
                    RxBilling.toLogString(answer.billingResult)));
        }).onErrorReturn(BasePurchaseViewModel::notAvailable);
    }

    /** Has the server cancel the purchase (a subscription, as the type says). */
    public Single<Result2<Boolean>> cancelPurchase(Purchase purchase, TariffType tariffType) {
        // defer builds the request only on subscription, so an exception the hook throws while
        // building becomes an error signal. onErrorReturn turns any such error into NETWORK_ERROR
        // with its message.
        return Single.defer(() -> createCancelRequest(toPurchaseData(purchase, tariffType)))
                .map(this::toResult)
                .onErrorReturn(error -> Result2.<Boolean>ofError(DataStatus.NETWORK_ERROR, error.getMessage()));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Every store callback is pushed, whichever flow it belongs to. A null purchase list
        // becomes empty, so StoreAnswer.purchases is never null.
        purchaseUpdates.onNext(new StoreAnswer(billingResult,
                purchases == null ? Collections.<Purchase>emptyList() : purchases));
    }

    // ---- internals

    private Single<BillingClient> connect() {
        // A ready client is reused. Otherwise each subscription to the returned Single starts its
        // own connection attempt.
        if (billingClient.isReady()) {
            return Single.just(billingClient);
        }
        return Single.create(emitter -> billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    emitter.onSuccess(billingClient);
                } else {
                    // tryOnError is used because a disconnect can arrive after the Single has
                    // already succeeded. In that case tryOnError drops the error instead of
                    // passing it to RxJava's global error handler.
                    emitter.tryOnError(new IllegalStateException(RxBilling.toLogString(billingResult)));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                emitter.tryOnError(new IllegalStateException("Billing service disconnected"));
            }
        }));
    }

    /** Purchases of both types in one list. */
    private Single<Result2<List<Purchase>>> allPurchases() {
        // Each fetch maps its own errors to results, so zip always gets two values. The
        // subscription result is checked first, so when both fail, its error wins. Two
        // subscriptions and one product give a list of three, subscriptions first.
        return Single.zip(fetchPurchases(TariffType.SUBSCRIPTION.billingType),
                fetchPurchases(TariffType.PRODUCT.billingType), (subscriptions, products) -> {
                    if (!subscriptions.isOk()) {
                        return subscriptions;
                    }
                    if (!products.isOk()) {
                        return products;
                    }
                    List<Purchase> all = new ArrayList<>(subscriptions.getData());
                    all.addAll(products.getData());
                    return Result2.success(all);
                });
    }

    /** Verifies each completed purchase in turn; stops at the first refusal. */
    private Single<Result2<Boolean>> verifyAll(List<Purchase> purchases) {
        // Seed value: an empty purchase list yields success with FALSE. Each step runs only after
        // the previous one succeeded, so the first failure is handed on and later purchases are
        // skipped. The final data is that of the last verification.
        Single<Result2<Boolean>> chain = Single.just(Result2.success(Boolean.FALSE));
        for (Purchase purchase : purchases) {
            // This check runs while the chain is being built, before any request starts. If any
            // purchase's d() returns 2, no purchase is verified, including those listed before it.
            if (purchase.d() == 2) {
                return Single.just(Result2.ofDataWithStatus(Boolean.FALSE, DataStatus.GOOGLE_PLAY_BILLING_PENDING_PURCHASE));
            }
            chain = chain.flatMap(previous -> !previous.isOk() ? Single.just(previous)
                    : Single.defer(() -> createVerifyRequest(toPurchaseData(purchase, typeOf(purchase))))
                    .map(this::toResult)
                    .onErrorReturn(error -> Result2.<Boolean>ofError(DataStatus.NETWORK_ERROR, error.getMessage())));
        }
        return chain;
    }

    private TariffType typeOf(Purchase purchase) {
        // A plain substring test on the store's JSON. A purchase whose JSON contains the key, for
        // example {"autoRenewing":true}, counts as SUBSCRIPTION; every other purchase counts as
        // PRODUCT.
        return purchase.getOriginalJson().contains("\"autoRenewing\"") ? TariffType.SUBSCRIPTION : TariffType.PRODUCT;
    }

    private PurchaseData toPurchaseData(Purchase purchase, TariffType tariffType) {
        return new PurchaseData.PurchaseDataBuilder()
                .setPackageName(context.getPackageName())
                .setProductId(purchase.g())
                .setPurchaseToken(purchase.e())
                .setTariffType(tariffType)
                .build();
    }

    /** The server's answer; a refusal gets the status the app reads from its code and headers (402: payment problems). */
    private Result2<Boolean> toResult(Result<okhttp3.ResponseBody> result) {
        // Success needs both no transport error and a 2xx response. When isError() is true,
        // Retrofit's Result has a null response, and && stops before response() is dereferenced.
        // The helper then receives that null response together with the error.
        return !result.isError() && result.response().isSuccessful() ? Result2.success(Boolean.TRUE)
                : ApiResultHelper.buildFailureResult("purchase", result.response(), result.error(), Boolean.FALSE, context);
    }

    private static <T> Result2<T> notAvailable(Throwable error) {
        // Shared fallback of the store calls: any throwable, including a failed connect, becomes
        // NOT_AVAILABLE with its message.
        return Result2.ofError(DataStatus.GOOGLE_PLAY_BILLING_NOT_AVAILABLE, error.getMessage());
    }

    /** One answer of the store to a purchase flow. */
    private static final class StoreAnswer {
        final BillingResult billingResult;
        final List<Purchase> purchases;

        StoreAnswer(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }
    }
}
