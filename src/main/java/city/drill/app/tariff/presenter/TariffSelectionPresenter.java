/*
 * Drives the tariff selection screen, whose title, subtitle and confirm texts come from message
 * prompts. bindState stores the given TariffsInfo and rebuilds the header's second field with the
 * current tariff and an optional cancel link. Tapping that link asks for confirmation and only
 * then issues a CancelSubscription request carrying the current tariff's purchase.
 * cancelSubscription makes the repository call with loading tracking, and SelectionAction maps
 * link URLs to header actions.
 */
package city.drill.app.tariff.presenter;

import android.text.SpannableStringBuilder;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.operation.ModelProvider;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest;
import city.drill.app.selection.ui.ItemSelectionPresenter;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.tariff.model.Tariff;
import city.drill.app.tariff.model.TariffType;
import city.drill.app.tariff.model.TariffsInfo;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.feature.tariff.ui.view.presenter.action.CancelSubscription;
import city.drill.app.util.ListUtils;
import city.drill.app.util.RichTextUtils;
import city.drill.app.util.StringUtils;

import com.android.billingclient.api.Purchase;

import io.reactivex.Single;
import io.reactivex.Flowable;

public class TariffSelectionPresenter extends ItemSelectionPresenter<Tariff> implements ModelProvider {
    /**
     * Billing source, used here only to cancel subscription purchases.
     */
    final BasePurchaseViewModel repository;
    public TariffSelectionPresenter(@ParentId String contextId, BasePurchaseViewModel repository) {
        // Appends a fixed suffix to the parent id to form this selection's id. The item stream
        // starts empty (Flowable.empty()).
        super(contextId + ".TariffSelection",
                MessageAccessor.getMessageMedia(PromptId.ACTION_TARIFF_SELECTION_TITLE).getText(),
                Flowable.empty(),
                MessageAccessor.getMessageMedia(PromptId.ACTION_TARIFF_SELECTION_SUBTITLE).getText(),
                MessageAccessor.getMessageMedia(PromptId.ACTION_TARIFF_SELECTION_CONFIRM).getText());
        this.repository = repository;
    }

    public Single<Result2<Boolean>> cancelSubscription(Purchase purchase) {
        // Cancels through the repository as a SUBSCRIPTION, with the call wrapped by trackLoading
        // under the "cancelSubscription" tag.
        return repository.cancelPurchase(purchase, TariffType.SUBSCRIPTION)
                .compose(trackLoading("cancelSubscription"));
    }

    /**
     * Last TariffsInfo passed to bindState; null until the first bind.
     */
    TariffsInfo state;

    public TariffsInfo getState() {
        return state;
    }

    /**
     * Needs a non-null state. With no current tariff the header is left as it was.
     */
    public void bindState(TariffsInfo state) {
        this.state = state;

        if (state.currentTariff != null) {
            // The expiry is shown as day.month.year in the device's zone, or as empty text when
            // the server gave none.
            String expireTime = state.currentTariff.expiresAt == null ?
                    "" :
                    state.currentTariff.expiresAt.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(org.threeten.bp.ZoneId.systemDefault()));

            String tariffName = "";

            // Prefers the name of the list entry with the same id. It falls back to the current
            // tariff's own name, and stays empty if that is null too.
            if (state.currentTariff.id != null && state.tariffs != null) {
                int activeTariffIndex =
                        ListUtils.indexOf(state.currentTariff.id, state.tariffs,
                                (id, item) -> id.equals(item.id));

                if (activeTariffIndex != -1) {
                    tariffName = MessageAccessor.getMessageByKey(state.tariffs.get(activeTariffIndex).name);
                } else if (state.currentTariff.name != null) {
                    tariffName = MessageAccessor.getMessageByKey(state.currentTariff.name);
                }
            } else {
                // Without an id or a list, the current tariff's own name is used, turned to empty
                // text when the lookup gives null.
                tariffName = StringUtils.emptyIfNull(MessageAccessor.getMessageByKey(state.currentTariff.name));
            }

            // Nothing is written when both the name and the expiry are empty.
            if (!StringUtils.isEmpty(tariffName) || !StringUtils.isEmpty(expireTime)) {
                SpannableStringBuilder actionTextContainer = new SpannableStringBuilder()
                        .append(MessageAccessor.getSpannedMessage(
                                PromptId.ACTION_TARIFF_SELECTION_CURRENT_TARIFF, tariffName, expireTime));

                // The cancel link line is added only when a purchase is attached, because the
                // cancel request passes that purchase.
                if (state.currentTariff.purchase != null) {
                    actionTextContainer.append("\n").append(
                            MessageAccessor.getSpannedMessage(PromptId.ACTION_TARIFF_SELECTION_CANCEL_SUBSCRIPTION));
                }

                // Tracking spans in the text become click handlers, and each span's URL is mapped
                // through SelectionAction.fromUrl.
                filterHeader.secondField.set(
                        RichTextUtils.replaceTrackingSpans(actionTextContainer,
                                new RichTextUtils.ActionSpanConverter<>(SelectionAction::fromUrl,
                                action -> {
                                    switch (action) {
                                        case CANCEL_SUBSCRIPTION:
                                            // Shows a confirmation dialog, and any result other
                                            // than CONFIRMED ends the chain. So CancelSubscription
                                            // runs only after the user agrees, using the purchase
                                            // from the state bound here.
                                            bindCompletableQuietly(
                                                request(
                                                        new ShowConfirmationMessageRequest(
                                                                MessageAccessor.getSpannedMessage(PromptId.ACTION_TARIFF_SELECTION_CONFIRM_SUBSCRIPTION_CANCELLATION)
                                                        )
                                                )
                                                        .filter(result ->
                                                                result == ShowConfirmationMessageRequest.ConfirmationResult.CONFIRMED)
                                                        .flatMapSingleElement(result ->
                                                                request(new CancelSubscription(state.currentTariff.purchase)))
                                                        .ignoreElement());

                                            break;
                                        default:
                                            break;
                                    }
                                }
                        )));
            }
        }
    }

    @Override
    public BooleanObservable getLoadingState() {
        return loadingState2;
    }

    @Override
    public StringObservable getStatusText() {
        return statusText;
    }

    public enum SelectionAction {
        CANCEL_SUBSCRIPTION("cancelSubscription");

        String mUrlPrefix;

        SelectionAction(String urlPrefix) {
            mUrlPrefix = urlPrefix;
        }

        /**
         * Returns the first action whose prefix the url starts with, so a url beginning
         * "cancelSubscription" maps to CANCEL_SUBSCRIPTION; it returns null when none matches.
         */
        public static SelectionAction fromUrl(String url) {
            for (SelectionAction action : SelectionAction.values()) {
                if (url.startsWith(action.getUrlPrefix())) {
                    return action;
                }
            }

            return null;
        }

        String getUrlPrefix() {
            return mUrlPrefix;
        }
    }
}
