/*
 * Base fragment bound to an ActionModel that a subclass returns from getViewModel. A progress
 * processor gates every model call: createActionStream waits for the first progress value that
 * passes its filter and then yields the model. That model is bound to the fragment's action
 * handling when the view is created, activated on resume and deactivated on pause. It is shut down
 * in onDestroy, or in onDestroyView when disposeWithView is set, but only while the fragment is
 * dismissible. When the fragment is shown as a dialog, the theme's dialog style and a transparent,
 * centred, filling window are applied.
 */
package city.drill.app.ui.fragment.common;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import city.drill.app.AttrRes;
import city.drill.app.action.model.Action;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.bus.BufferingMessageBus;
import city.drill.app.model.ActionModel;

import io.reactivex.Maybe;

import timber.log.Timber;

public abstract class CommonFragmentWithViewModel<T extends ActionModel> extends CommonFragment {
    boolean dismissible = true;
    /**
     * Starts at false, and as a BehaviorProcessor it hands its latest value to each new
     * subscriber, so every stream built by createActionStream sees the current state at once
     * instead of waiting for the next change.
     */
    final io.reactivex.processors.BehaviorProcessor<Boolean> progressSubject = io.reactivex.processors.BehaviorProcessor.createDefault(false);

    public abstract T getViewModel();

    boolean hideAfterAction = false;

    /** When set, the model is shut down together with the view (see onDestroyView). */
    boolean disposeWithView = false;

    protected void showProgress() {
        progressSubject.onNext(true);
    }

    protected void hideProgress() {
        progressSubject.onNext(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getShowsDialog()){
            // setStyle only affects the dialog if it is called before the dialog is created, which
            // is why it runs here; a theme without the attribute yields resource id 0.
            TypedArray a = requireContext()
                    .obtainStyledAttributes(getTheme(), new int[]{AttrRes.themeDialogStyle});
            int resId = a.getResourceId(0, 0);
            a.recycle();
            setStyle(0, resId);
        }
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public void setHideAfterAction(boolean hideAfterAction) {
        this.hideAfterAction = hideAfterAction;
    }

    private void disposeModel(){
        if (getViewModel()!=null) {
            getViewModel().shutdown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Example: a rotation (configurations changing, host not finishing) keeps the model, while
        // a plain removal or a finishing host shuts it down.
        if ((!isChangingConfigurations()||isFinishing())&&isDismissible()) {
            disposeModel();
        }
    }

    @Override
    public void onDestroyView (){
        super.onDestroyView();
        // While the host is finishing, disposal is left to onDestroy.
        if (isDismissible()&&disposeWithView&&!isFinishing()){
            disposeModel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        bindMaybe(createActionStream(), ActionModel::deactivate);
    }

    @Override
    public void onResume() {
        super.onResume();
        bindMaybe(createActionStream(),ActionModel::activate);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindMaybe(createActionStream(), x -> bindModelWithActions(x,hideAfterAction));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow()
                .getAttributes().gravity = Gravity.CENTER_VERTICAL
                | Gravity.CENTER_HORIZONTAL
                | Gravity.FILL_HORIZONTAL
                | Gravity.FILL_VERTICAL;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void bindModel(ActionModel model) {
        bindModelWithActions(model,false);
    }

    /**
     * Uses the onBackpressureBuffer and observeOn chain so that each emitted action first goes to handleAction2 and is then
     * removed from the model. The model bus is attached as a child of the fragment bus, with hide
     * passed through.
     */
    public void bindModelWithActions(
            ActionModel model,
            boolean hide) {
        // Only actions for which handleAction2 returns true reach removeAction; the base version
        // returns false, so nothing is removed unless a subclass overrides it. Both backends must
        // be BufferingMessageBus, or the casts throw ClassCastException.
        addSubscription(model
                .actionStream()
                .onBackpressureBuffer()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(this::handleAction2)
                .subscribe(model::removeAction));

        ((BufferingMessageBus) getBackend()).attachChild(
                (BufferingMessageBus) model.getBackend(),
                hide);
    }

    public boolean handleAction2(Action m) {
        Timber.d("handleAction() called with: action = %s", Action.describe(m));
        return false;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    /**
     * A null view model makes Maybe.fromCallable complete empty, so callers receive nothing.
     */
    public Maybe<T> createActionStream() {
        return progressSubject
                .filter(PredicateFactory.negateSingle(PredicateFactory.identityPredicate()))
                .firstElement()
                .flatMap(aBoolean -> Maybe.fromCallable(this::getViewModel));
    }
}
