/*
 * Shows a list of tariffs for the user to pick from. A TariffSelectionPresenter serves as the view
 * model, as both binding models and as the holder of the selected tariff. showTariffs loads the
 * presenter's state and the item list, then posts an initial selection. Confirming an item sends
 * the current and chosen tariff out as a HandleResultEvent and then closes the screen. The locale
 * stream and presenter arrive by injection into package-private fields, which createAdapter and
 * setupView read, so injection has to happen first. An ActionHandler registered on the action bus
 * handles subscription cancellation and the two message dialogs.
 */
package city.drill.app.general.payment.tariff.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.databinding.ContentBinding;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.bus.ActionMethod;
import city.drill.app.part.AppPart;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.tariff.model.Tariff;
import city.drill.app.tariff.model.TariffsInfo;
import city.drill.app.tariff.presenter.TariffSelectionPresenter;
import city.drill.app.feature.tariff.ui.view.presenter.action.CancelSubscription;
import city.drill.app.feature.tariff.ui.view.presenter.action.SelectTariff;
import city.drill.app.feature.tariff.ui.widget.selection.TariffSelectionAdapter;
import city.drill.app.general.common.selection.ui.fragment.BaseClosableItemSelectionFragment;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;
import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtils;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.Locale;

/***********************************************************************************************************************
 *
 * TARIFF SELECTION
 *
 **********************************************************************************************************************/
public class TariffSelectionFragment extends BaseClosableItemSelectionFragment<Tariff, ContentBinding, TariffSelectionPresenter> {

    // region ====== State ==========================================================================

    Flowable<Locale> localeProvider;
    /**
     * One object feeds getViewModel, getSelectedItem, both binding models and the action handler,
     * so replacing it changes all of them at once.
     */
    TariffSelectionPresenter tariffService;

    // endregion State
    // region ====== Constructors ===================================================================

    public TariffSelectionFragment() {
        super("TariffSelection");

        setSkipTracking(false);
    }

    // endregion Constructors
    // region ====== Public Methods =================================================================

    public void showTariffs(TariffsInfo state, AppPart appPart) {
        tariffService.bindState(state);
        setItems(ListUtils.toList(state.tariffs));

        // Defaults to the first tariff; the current tariff wins when it is in the list.
        Tariff selection = null;
        // With an empty tariff list the loop never runs, selection stays null, and null is what
        // gets posted.
        for (Tariff item : getItems()) {
            if (selection == null) {
                if (state.currentTariff == null) {
                    selection = item;
                    break;
                }
                // With a current tariff, the first item is kept as a fallback while the loop looks
                // on for a matching id. For example, a current id of B in [A, B, C] ends at B,
                // while a current id of D ends at A.
                selection = item;
            }
            if (ObjectUtils.areEqual(state.currentTariff.id, item.id)) {
                selection = item;
                break;
            }
        }

        // The posted tariff is what getSelectedItem later returns, since that method reads the
        // presenter.
        tariffService.postSelection(selection);

        // restoreSelection is called only after the presenter already holds the new selection.
        restoreSelection();
    }

    // endregion Public Methods

    // region ====== Overrides ======================================================================

    // region ======  BaseFragment  ========================================================================

    @Override
    protected void injectDependencies2(ActivityComponent parentComponent) {
        ((FragmentInjector) parentComponent).inject(this);

    }

    // endregion BaseFragment
    // region ====== BaseClosableItemSelectionFragment ===============================================

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_common_item_selection;
    }

    // endregion BaseClosableItemSelectionFragment
    // region ====== BaseItemSelectionFragment =======================================

    @Override
    protected SelectableWidget createAdapter() {
        // blockingFirst waits on the calling thread for the first locale and throws if the stream
        // completes without one. localeProvider must therefore be set before the adapter is built.
        return new TariffSelectionAdapter(getDialogTag(), localeProvider.blockingFirst());
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return getBinding().subtitles.recyclerView;
    }

    @Override
    protected void onItemSelected(ItemSelectionConfirmedEvent<Tariff> event) {
        // The state's current tariff, which may be null, is paired with the confirmed item. The
        // event is posted before closeScreen runs.
        postEvent(new HandleResultEvent<>(
                new SelectTariff.TariffInfo(
                        tariffService.getState().currentTariff,
                        event.item)));

        closeScreen();
    }

    // endregion BaseItemSelectionFragment
    // endregion Overrides
    // region ====== ViewModel ======================================================================

    @Override
    public TariffSelectionPresenter getViewModel() {
        return tariffService;
    }

    // endregion ViewModel
    // region ====== Other Methods ===================================================================

    @Override
    protected Tariff getSelectedItem() {
        return tariffService.getSelectedItem();
    }

    private void setupView(View view, Bundle savedInstanceState) {
        // A fresh ActionHandler is registered on every view creation, and each one routes to this
        // fragment and its presenter.
        getActionBus().register(new ActionHandler());

        // Both binding variables receive the same presenter, so the layout reads detail and list
        // data from one source.
        getBinding().setDetailModel(tariffService);
        getBinding().setViewModel(tariffService);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupView uses getBinding(), so it runs only after super.onViewCreated has finished.
        setupView(view, savedInstanceState);
    }

    // endregion Other Methods
    // region ====== Declarations ===================================================================

    public interface FragmentInjector {
        void inject(TariffSelectionFragment fragment);
    }

    @SuppressWarnings("WeakerAccess")
    class ActionHandler {
        @ActionMethod
        public Maybe<Boolean> handle(CancelSubscription action) {
            // The purchase is cast to the billing library's Purchase, so any other type fails with
            // ClassCastException. The Maybe emits true only for an OK result, and a failure of the
            // cancel call itself still arrives as an error.
            return getViewModel().cancelSubscription((com.android.billingclient.api.Purchase) action.purchase)
                    .doOnSuccess(result -> {
                        if (result.isOk()) {
                            // Only once the notification request succeeds does closeScreen run, on
                            // the main thread and through runWhenResumed.
                            bindCompletableQuietly(request(new ShowNotificationMessageRequest(
                                    MessageAccessor.getSpannedMessage(PromptId.ACTION_TARIFF_SELECTION_SUBSCRIPTION_CANCELED)
                            ))
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .doOnSuccess(aVoid -> runWhenResumed(TariffSelectionFragment.this::closeScreen))
                                    .ignoreElement());
                        } else {
                            // A non-OK result passes its status and error message to
                            // ResultUtils.handleStatus with this fragment, and the screen stays
                            // open.
                            bindCompletableQuietly(ResultUtils.handleStatus(result.getStatus(), result.getErrorMessage(), true, TariffSelectionFragment.this)
                                    .ignoreElement());
                        }
                    })
                    .map(Result2::isOk)
                    .toMaybe();

        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowNotificationMessageRequest action) {
            // The dialog is shown with this fragment as host, and its Maybe is returned unchanged.
            return ShowNotificationMessageRequest.showDialog(action, TariffSelectionFragment.this);
        }

        @ActionMethod
        public Maybe<ShowConfirmationMessageRequest.ConfirmationResult> handle(ShowConfirmationMessageRequest action) {
            // The result of the confirmation dialog is passed back to whoever sent the request.
            return ShowConfirmationMessageRequest.showDialog(action, TariffSelectionFragment.this);
        }
    }
    // endregion Declarations

}
