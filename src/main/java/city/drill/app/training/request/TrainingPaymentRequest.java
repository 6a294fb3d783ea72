/*
 * Runs a tariff purchase as one reactivex chain built by purchaseTariff. The chain refreshes
 * purchases, waits for the tariffsChanged source, asks for a tariff selection through
 * purchaseInteract, fetches the activity and profile together, launches the purchase and refreshes
 * again. Failures go to HandleDataStatusRequest, while success shows a notification and posts
 * PaymentCompletedEvent. The whole chain runs under the LoadingModel's loading tracking and yields
 * true only for a fully OK purchase.
 */
package city.drill.app.training.request;

import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.request.HandleDataStatusRequest;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.bus.ActionRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.tariff.model.CurrentTariffInfo;
import city.drill.app.tariff.model.TariffType;
import city.drill.app.tariff.model.TariffsInfo;
import city.drill.app.feature.tariff.ui.view.presenter.action.SelectTariff;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.model.LoadingModel;
import city.drill.app.ui.activity.common.GetActivityRequest;
import city.drill.app.util.Optional;

/**
 * Request to proceed with tariff payment.
 */
public class TrainingPaymentRequest extends ActionRequest<Boolean> {

    /**
     * Any step that ends the chain early, such as an error status at the first refresh, an empty
     * tariffsChanged or no tariff picked, leaves the Maybe empty, and toSingle below turns that
     * into false.
     */
    public static io.reactivex.Maybe<Boolean> purchaseTariff(
            TrainingPaymentRequest request,
            BasePurchaseViewModel viewModel,
            io.reactivex.Maybe<TariffsInfo> tariffsChanged,
            Runnable cancel,
            LoadingModel<?> purchaseInteract) {
        // This first refresh posts a completion event if it already reports a true OK result,
        // before any new purchase is launched.
        return viewModel.refreshPurchases().
                doOnSuccess(result -> PaymentCompletedEvent.postCompletedEvent(result, purchaseInteract)).
                flatMapMaybe((Result2<Boolean> result) -> {
                    // OK and the billing cancel status both continue, and their value is then
                    // discarded: PaymentSyncFunction swaps it for the tariffsChanged Maybe, whose
                    // TariffsInfo feeds a SelectTariff request.
                    if (result.hasStatus(DataStatus.OK, DataStatus.GOOGLE_PLAY_BILLING_PURCHASE_CANCELED)) {
                        return io.reactivex.Maybe.just(result);
                    }

                    // Any other status goes to HandleDataStatusRequest with no message, and its
                    // answer is dropped, so the chain completes empty.
                    return purchaseInteract.request(
                            new HandleDataStatusRequest(null,
                                    result.getStatus()
                            )
                    ).
                    ignoreElement().
                    toMaybe();
                }).
                flatMap((io.reactivex.functions.Function<Result2<Boolean>, io.reactivex.Maybe<TariffsInfo>>) new PaymentSyncFunction(tariffsChanged)).
                map(SelectTariff::new).
                flatMapSingleElement(purchaseInteract::request).
                filter(Optional::isPresent).
                map(Optional::get).
                flatMapSingleElement(tariffSelection ->
                        io.reactivex.Single.zip(
                                purchaseInteract.request(new GetActivityRequest()),
                                purchaseInteract.request(new GetCurrentProfileDataRequest()),
                                (activity, profileData) -> {
                                    final CurrentTariffInfo currentTariff = tariffSelection.currentTariffInfo;
                                    // The current purchase is reused only when the chosen tariff
                                    // is a subscription and a current tariff exists; otherwise the
                                    // two values derived from it below are null.
                                    final com.android.billingclient.api.i_2 purchase =
                                            tariffSelection.selectedTariff.tariffType == TariffType.SUBSCRIPTION &&
                                                    currentTariff != null ?
                                                    currentTariff.purchase : null;
                                    final String purchaseSku =
                                            purchase == null ? null : purchase.g();
                                    final String orderId =
                                            purchase != null ? purchase.e() : null;
                                    final String oldSku = purchaseSku;
                                    // Inside the zip function this returns launchPurchase's own
                                    // reactive result, which the flatMap right after the zip
                                    // subscribes to and flattens.
                                    return viewModel.launchPurchase(
                                            tariffSelection.selectedTariff,
                                            oldSku,
                                            orderId,
                                            profileData.userId,
                                            activity);
                                }
                        ).flatMap(PredicateUtils.identity())).
                flatMapSingleElement(result -> result.isOk() ?
                        viewModel.refreshPurchases() :
                        io.reactivex.Single.just(
                                Result2.propagateData(
                                        Boolean.FALSE,
                                        result
                                )
                        )).
                doOnSuccess(result -> {
                    // A failure, including one from launchPurchase that skipped the second
                    // refresh, is reported through requestIgnoreResult with its message and
                    // status.
                    if (!result.isOk()) {
                        purchaseInteract.requestIgnoreResult(
                                new HandleDataStatusRequest(
                                        result.getErrorMessage(),
                                        result.getStatus()));
                        // Only a pending purchase or a network error also runs the cancel
                        // callback, and other failures are just reported.
                        if (result.hasStatus(DataStatus.GOOGLE_PLAY_BILLING_PENDING_PURCHASE,
                                DataStatus.NETWORK_ERROR)) {
                            cancel.run();
                        }
                    } else {
                        // On success the notification request is bound through
                        // bindCompletableQuietly, and the completion event is posted only after
                        // that request succeeds.
                        purchaseInteract.bindCompletableQuietly(
                                purchaseInteract.request(
                                        new ShowNotificationMessageRequest(
                                                MessageAccessor.getSpannedMessage(PromptId.STATUS_TARIFF_SUCCESSFULLY_APPLIED)
                                        )
                                ).
                                        doOnSuccess(ignored -> {
                                            PaymentCompletedEvent.postCompletedEvent(result, purchaseInteract);
                                        }).
                                        ignoreElement()
                        );
                    }
                }).
                map(Result2::isOk).
                toSingle(Boolean.FALSE).
                compose(purchaseInteract.trackLoading("TrainingPaymentRequest")).
                toMaybe();
    }

    @Override
    public String toString() {
        return "TrainingPaymentRequest{" +
                '}';
    }
}
