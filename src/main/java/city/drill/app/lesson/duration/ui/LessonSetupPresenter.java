/*
 * Drives a lesson setup dialog that switches between REGULAR and EXPRESS pace, shows a title for
 * the current pace and exposes a LessonDurationModel. bindActions ties the title and the
 * repetition flag to durationMode. setExpressEnabled and setRegularEnabled recompute the flag
 * themselves, because that subscription reacts only to pace values.
 */
package city.drill.app.lesson.duration.ui;

import android.view.View;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.feature.dialog.ui.model.CloseDialogViewModel;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.util.r2.Analytics;

public class LessonSetupPresenter extends CloseDialogViewModel {
    public ObservableValue<LessonPace> durationMode = new ObservableValue<>(LessonPace.REGULAR);
    public ObservableValue<LessonDurationModel> lessonDurationModel = new ObservableValue<>();
    public BooleanObservable isRepetitionEnabled = new BooleanObservable();
    public BooleanObservable expressEnabled = new BooleanObservable();
    public BooleanObservable regularEnabled = new BooleanObservable();
    public StringObservable okAction = new StringObservable(MessageAccessor.getMessage(PromptId.ACTION_OK));
    public StringObservable closeAction = new StringObservable(MessageAccessor.getMessage(PromptId.ACTION_CLOSE));

    public LessonDurationModel model;
    public HintPresenter host;

    public LessonSetupPresenter(LessonDurationModel model, HintPresenter host) {
        this.model = model;
        this.host = host;
        bindActions();
    }

    public boolean canStart() {
        // Returns false when there is no host; otherwise returns the result of
        // host.closeHints(true).
        return host == null ? false : host.closeHints(true);
    }

    public void onDetailsClicked(View view) {
        sendEvent(new city.drill.app.tariff.checkout.event.OkClickedEvent());
    }

    public void onExpressClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "LessonSetup.Express");
        durationMode.setValue(LessonPace.EXPRESS);
    }

    public void onRegularClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "LessonSetup.SetLessonDuration");
        durationMode.setValue(LessonPace.REGULAR);
    }


    /**
     * True only when the flag for the given pace is set. Example: expressEnabled true,
     * regularEnabled false and mode REGULAR gives false.
     */
    void updateRepetitionEnabled(LessonPace mode) {
        isRepetitionEnabled.setValue(
                expressEnabled.getValue() && mode == LessonPace.EXPRESS ||
                        regularEnabled.getValue() && mode == LessonPace.REGULAR);
    }

    public void setExpressEnabled(boolean expressEnabled) {
        this.expressEnabled.setValue(expressEnabled);
        updateRepetitionEnabled(durationMode.getValue());
    }

    public void setRegularEnabled(boolean regularEnabled) {
        this.regularEnabled.setValue(regularEnabled);
        updateRepetitionEnabled(durationMode.getValue());
    }

    void bindActions() {
        addChild(model);
        // Every pace value sets dismissClicks to the title message for that pace.
        addSubscription(durationMode.toObservable()
                .subscribe(mode -> dismissClicks.setValue(
                        mode == LessonPace.REGULAR ? MessageAccessor.getMessage(PromptId.ACTION_LESSON_SETUP_TITLE_LESSON_DURATION) :
                                MessageAccessor.getMessage(PromptId.ACTION_LESSON_SETUP_TITLE_EXPRESS_REPETITION))));
        // With a host, each hintSet emission replaces the exposed model with
        // host.pickQueue(model); without a host, the given model is set once.
        if (host != null)
            addSubscription(host.hintSet.toObservable()
                    .map(hintQueue -> host.pickQueue(model))
                    .subscribe(lessonDurationModel.asAction()));
        else
            lessonDurationModel.setValue(model);

        // Recomputes the repetition flag for each pace emitted.
        addDisposable(durationMode.toFlowable2().subscribe(this::updateRepetitionEnabled));
    }
}
