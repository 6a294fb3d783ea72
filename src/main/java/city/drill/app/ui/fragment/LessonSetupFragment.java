/*
 * Shows a dialog where the user picks a lesson pace (regular or express) and, for regular lessons,
 * a duration, then reports the choice to a LessonSetupListener. setData must be called to supply
 * the limits, button texts and listener, and it needs viewModel to be injected already. The
 * view-created hook a1 calls registerEventHandler. That method binds the presenter and builds two
 * scenes that share setupBinding.container, whose enter and exit actions attach and detach the
 * presenter from each panel binding. It also switches scenes whenever durationMode emits after its
 * current value. The OK handler on the fragment's bus reports express or a duration in
 * milliseconds and dismisses, and the saved duration and pace are restored when the view is
 * rebuilt.
 */
package city.drill.app.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import city.drill.app.binding.ObservableBridge;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.tariff.checkout.event.OkClickedEvent;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.bus.RequestMethod;
import city.drill.app.databinding.FragmentLessonSetupBinding;
import city.drill.app.databinding.LessonDurationSetupBinding;
import city.drill.app.databinding.LessonSetupSceneBinding;
import city.drill.app.lesson.duration.ui.LessonSetupPresenter;
import city.drill.app.general.popup.ui.fragment.ClosableDialogFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.util.r2.Analytics;

import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.ChangeTransform;
import com.transitionseverywhere.Scene;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;

import java.util.concurrent.TimeUnit;

/**
 * The type argument is the presenter type that getViewModel returns to the base class.
 */
public class LessonSetupFragment extends ClosableDialogFragment<LessonSetupPresenter> {
    /**
     * Assigned from outside by LessonSetupFragmentInjector.setViewModel and dereferenced with no
     * null check, so it must be set before setData, onSaveInstanceState or a1 run.
     */
    LessonSetupPresenter viewModel;
    /**
     * Assigned only in setData; onCloseClicked, the OK handler and the pace subscription all call
     * it, so setData must run before any of them fire.
     */
    LessonSetupListener  listener;

    /**
     * Root binding that holds the container both scenes swap their panels into.
     */
    FragmentLessonSetupBinding setupBinding;
    /**
     * The two panels are inflated once per view and never attached directly; the scene for the
     * active pace places its panel's root in setupBinding.container.
     */
    LessonDurationSetupBinding regularPanel;
    LessonSetupSceneBinding    expressPanel;

    /**
     * Both scenes are built in registerEventHandler, and the pace subscription picks one of them
     * by LessonPace.
     */
    private Scene regularTransition;
    private Scene expressTransition;
    // Set while setData() applies the lesson type, so the scene is entered without animation
    boolean suppressTransition;

    /**
     * onDurationSelected receives milliseconds from the OK handler, onExpressSelected replaces it
     * for express lessons, onLessonTypeSelected hears each later pace change, and onClosed fires
     * from the close button.
     */
    public interface LessonSetupListener {
        void onDurationSelected(int durationInMs);

        void onExpressSelected();

        void onLessonTypeSelected(LessonPace pace);

        void onClosed();
    }

    /**
     * injectFrom casts the activity component to this interface, so that component must implement
     * it.
     */
    public interface LessonSetupComponent {
        void inject(LessonSetupFragment fragment);
    }

    /**
     * setHandlesOrientation(true) opts in to the base class's detach and attach rebuild when the
     * orientation differs from the one seen at view creation.
     */
    public LessonSetupFragment() {
        super("LessonSetup");
        setDismissOnResume(false);
        setHandlesOrientation(true);
    }

    /**
     * The cast throws ClassCastException if the supplied component does not implement
     * LessonSetupComponent.
     */
    @Override
    protected void injectFrom(ActivityComponent component) {
        ((LessonSetupComponent) component).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is discarded; this fragment returns its own binding root
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);

        setupBinding = FragmentLessonSetupBinding.inflate(inflater, container, false);
        // Inflated with attachToRoot false, so the panels stay unparented until a scene adds one
        // to setupBinding.container.
        expressPanel = LessonSetupSceneBinding.inflate(inflater, container, false);
        regularPanel = LessonDurationSetupBinding.inflate(inflater, container, false);

        return setupBinding.getRoot();
    }

    @Override
    public void onCloseClicked(View v) {
        // The listener is told before super handles the click, so it hears of the close ahead of
        // the base class's own handling.
        listener.onClosed();
        super.onCloseClicked(v);
    }

    @Override
    public LessonSetupPresenter getViewModel() {
        return viewModel;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both keys are read back in registerEventHandler; the duration falls back to 30 there
        // when absent.
        outState.putInt("CURRENT_DURATION_ARGUMENT", viewModel.model.getSeconds());
        outState.putSerializable("STATE", viewModel.durationMode.j());
    }

    /**
     * A negative min or max leaves that limit unchanged, a null text keeps the presenter's text,
     * and a null pace keeps the current pace. Each call adds one more subscription that forwards
     * pace changes, so calling it twice reports every change twice.
     */
    public void setData(int defaultDuration,
                        int minLessonDurationInSeconds,
                        int maxLessonDurationInSeconds,
                        boolean regularLessonAvailable,
                        boolean expressLessonAvailable,
                        LessonPace selectedLessonType,
                        String okButtonText,
                        String closeButtonText,
                        LessonSetupListener lessonDurationSelectedListener) {
        timber.log.Timber.d(
                "setData() called with: defaultDuration = %s; minLessonTime = %s; maxLessonTime = %s; expressLessonAvailable = %s; selectedLessonType = %s; "
                + "okButtonText = %s; closeButtonText = %s; lessonDurationSelectedListener = %s", defaultDuration, minLessonDurationInSeconds, maxLessonDurationInSeconds, expressLessonAvailable,
                selectedLessonType, okButtonText,
                closeButtonText, lessonDurationSelectedListener);
        listener = lessonDurationSelectedListener;
        viewModel.setRegularEnabled(regularLessonAvailable);
        viewModel.setExpressEnabled(expressLessonAvailable);
        if (selectedLessonType != null) {
            // Cleared right after the call, so only this programmatic change enters its scene
            // without animation and later user changes animate.
            suppressTransition = true;
            viewModel.durationMode.m(selectedLessonType);
            suppressTransition = false;
        }
        if (minLessonDurationInSeconds >= 0) {
            viewModel.model.setMinLimit(minLessonDurationInSeconds);
        }
        if (maxLessonDurationInSeconds >= 0) {
            viewModel.model.setMaxLimit(maxLessonDurationInSeconds);
            // Only an upper bound is applied to the default: 45 with a max of 30 becomes 30, 45
            // with a max of 60 stays 45, and the min never raises it.
            defaultDuration = Math.min(maxLessonDurationInSeconds, defaultDuration);
        }
        if (okButtonText != null) {
            viewModel.okAction.m(okButtonText);
        }
        if (closeButtonText != null) {
            viewModel.closeAction.m(closeButtonText);
        }
        // On a restore, registerEventHandler writes the saved duration instead, so the default is
        // applied only on a first creation.
        if (getSavedState() == null) {
            viewModel.model.updateDisplay(defaultDuration);
        }
        // The method reference captures the listener assigned above at this moment, so a later
        // setData with another listener adds a second subscription rather than redirecting this
        // one.
        addDisposable(viewModel.durationMode.observeChanges().subscribe(listener::onLessonTypeSelected));
    }

    @Override
    public void a1(View view, Bundle savedInstanceState) {
        // super.a1 runs first so the base class injects dependencies through ensureInjected before
        // viewModel is used below.
        super.a1(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }

    /**
     * Order matters. The scenes and the duration subscriptions must exist before the pace
     * subscription can switch scenes, and the saved pace is applied last so that subscription is
     * already listening.
     */
    private void registerEventHandler(View view, Bundle savedInstanceState) {

        // The bus invokes OkClickHandler.handle for each OkClickedEvent; since disposeAll resets
        // the bus, the handler is registered again on each view creation.
        getBackend().register(new OkClickHandler());

        if (savedInstanceState != null) {
            // Restores the duration saved by onSaveInstanceState; 30 is used when the bundle lacks
            // the key.
            viewModel.model.updateDisplay(savedInstanceState.getInt("CURRENT_DURATION_ARGUMENT", 30));
        }

        setupBinding.setViewModel(viewModel);

        // Both scenes target the same container, so entering one replaces the other's panel.
        regularTransition = new Scene(setupBinding.container, regularPanel.getRoot());
        expressTransition = new Scene(setupBinding.container, expressPanel.getRoot());

        // Enter actions put the presenter, the fragment and the current duration and host models
        // into a panel's binding; exit actions set them to null so the hidden panel keeps no
        // references to them.
        regularTransition.setEnterAction(() -> {
            regularPanel.setSetupViewModel(viewModel);
            regularPanel.setFragment(this);
            regularPanel.setDurationViewModel(viewModel.lessonDurationModel.j());
            regularPanel.setLessonData(viewModel.host);
        });
        expressTransition.setEnterAction(() -> {
            expressPanel.setSetupModel(viewModel);
            expressPanel.setFragment(this);
            expressPanel.setLessonModel(viewModel.lessonDurationModel.j());
            expressPanel.setHintModel(viewModel.host);
        });
        regularTransition.setExitAction(() -> {
            regularPanel.setSetupViewModel(null);
            regularPanel.setFragment(null);
            regularPanel.setDurationViewModel(null);
            regularPanel.setLessonData(null);
        });
        expressTransition.setExitAction(() -> {
            expressPanel.setSetupModel(null);
            expressPanel.setFragment(null);
            expressPanel.setLessonModel(null);
            expressPanel.setHintModel(null);
        });

        // skip(1) drops the current value, which the enter action already bound. Each
        // later value is forwarded only to the panel whose pace is active.
        addSubscription(viewModel.lessonDurationModel.toObservable().skip(1)
                             .filter(state -> viewModel.durationMode.j() == LessonPace.REGULAR)
                             .subscribe(state -> regularPanel.setDurationViewModel(state)));
        // The filter reads the pace at emission time, so after a switch the newly entered panel
        // gets its first value from its enter action and later values from here.
        addSubscription(viewModel.lessonDurationModel.toObservable().skip(1)
                             .filter(state -> viewModel.durationMode.j() == LessonPace.EXPRESS)
                             .subscribe(state -> expressPanel.setLessonModel(state)));

        // Regular is always entered first; a restored or preset express pace then switches through
        // the pace subscription below.
        regularTransition.enter();

        // This subscription goes into the presenter's subscriptions rather than this fragment's,
        // so the fragment's disposeAll does not clear it. skip(1) ignores the current pace,
        // because a scene was already entered just above.
        viewModel.addSubscription(ObservableBridge.asRxObservable(viewModel.durationMode).skip(1).subscribe(pace -> {
            Scene transition = pace == LessonPace.REGULAR ? regularTransition : expressTransition;
            // With the flag set, the scene is swapped at once; otherwise TransitionManager.go
            // animates into it using ChangeBounds and ChangeTransform.
            if (suppressTransition) {
                transition.enter();
            } else {
                TransitionSet set = new TransitionSet();
                set.h0(new ChangeBounds());
                set.h0(new ChangeTransform());
                set.n0(0);
                set.l0(350L);
                TransitionManager.go(transition, set);
            }
        }));

        // The filter lets only true through, so a false on closeSignal never dismisses.
        addSubscription(viewModel.closeSignal.filter(BooleanPassThroughFunction.INSTANCE)
                             .doOnNext(event -> timber.log.Timber.d("closeClickedEventNotifier: handling"))
                             .subscribe(event -> dismiss()));
        if (savedInstanceState != null) {
            // By now the pace subscription exists and suppressTransition is false, so restoring an
            // express pace animates into the express scene.
            viewModel.durationMode.m((LessonPace) savedInstanceState.getSerializable("STATE"));
        }
    }

    /**
     * Inner class so handle can reach the enclosing fragment's viewModel, listener and dismiss.
     */
    class OkClickHandler {

        @RequestMethod
        public void handle(OkClickedEvent event) {
            Analytics.trackScreenEvent(
                    EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Ok"
            );
            // Express reports no duration. Otherwise the value from model.seconds is converted
            // with TimeUnit.MINUTES.toMillis and narrowed to int, so 30 yields 1,800,000.
            if (viewModel.durationMode.j() == LessonPace.EXPRESS) {
                listener.onExpressSelected();
            } else {
                listener.onDurationSelected((int) TimeUnit.MINUTES.toMillis(viewModel.model.seconds.j()));
            }
            // The listener is notified before dismiss, so it has the choice before dismiss events
            // go out.
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // super applies dialogTheme.prepare to the dialog before the key listener is added here.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener((di, keyCode, event) -> {
            // Only the back key is examined; returning false passes any other key to default
            // handling.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            // When canStart() is true the press is tracked and consumed, and returning true keeps
            // the dialog open; otherwise false lets the default back handling run.
            if (viewModel.canStart()) {
                Analytics.trackScreenEvent(
                        EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getLogTag() + ".Back"
                );
                return true;
            } else {
                return false;
            }
        });

        return dialog;
    }

}
