/*
 * Exposes lesson user settings as Preference objects for a settings screen, each bound by
 * bindSetting to the shared LearningSettings observable. Every binding pairs a default from
 * LearningSettings.DEFAULT, a getter that reads one userSettings field, and a setter that rebuilds
 * userSettings with that one field changed. Item methods turn the preferences into radio and
 * checkbox entries. Click handlers log an analytics event and request a help prompt or a presenter
 * command. SettingsEventHandler, registered on the action bus last in the constructor, applies
 * work-mode switches that arrive as actions.
 */
package city.drill.app.lesson.settings.ui;

import android.view.View;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.actions.PromptId;
import city.drill.app.bus.ActionMethod;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.connectivity.check.presentation.ResetSpeedTestAction;
import city.drill.app.item.BaseItem;
import city.drill.app.core.lesson.settings.menu.screen.SettingsPresenter;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.training.presenter.lesson.steps.in.SwitchToWorkMode;
import city.drill.app.training.presenter.lesson.steps.in.SwitchToWorkModeByVoice;
import city.drill.app.model.ActionModel;
import city.drill.app.recognition.result.InputType;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.SuggestionMode;
import city.drill.app.util.r2.Analytics;

import com.f2prateek.rx.preferences2.Preference;

import hu.akarnokd.rxjava2.functions.PlainFunction;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.HashMap;

@RetainedFragmentScope
public class LessonSettingsPresenter extends SettingsPresenter {

    public BooleanObservable isLoading = new BooleanObservable(true);

    /**
     * The way user input is recognized, e.g. via speech or keyboard typing
     */
    final Preference<RecognitionMode> workMode;

    /**
     * The type of the voice command request
     */
    final Preference<InputType> voiceCommandType;

    /**
     * How suggested prompt should be handled
     */
    final Preference<SuggestionMode> suggestionType;

    /**
     * Slow pronunciation applied
     */
    final Preference<Boolean> slowPronunciationEnabled;

    /**
     * Additional repetition with the speaker
     */
    final Preference<Boolean> additionalRepetitionEnabled;

    /**
     * Binds seven settings in turn and only then registers the action handler. The handler reads
     * voiceCommandType and workMode, so registering last means both fields are assigned before any
     * action can reach it.
     */
    LessonSettingsPresenter(
            Observable<LearningSettings> observableSettings) {
        super("Lesson.Settings");
        new HashMap<>();

        // Each setter copies the current user settings into a UserSettings.Builder so every other
        // field keeps its value, changes one field, and stores the result back through
        // setUserSettings. The second lambda argument is a
        // LearningSettings.LearningSettingsBuilder, not a LearningSettings.
        voiceCommandType = bindSetting(LearningSettings.DEFAULT.userSettings.voiceCommandRequestType,
                learningSettings -> learningSettings.userSettings.voiceCommandRequestType,
                (voiceCommandRequestType, learningSettings) -> {
                    UserSettings.Builder userSettings = new UserSettings.Builder(learningSettings.getUserSettings());
                    userSettings.setVoiceCommandRequestType(voiceCommandRequestType);
                    return learningSettings.setUserSettings(userSettings.build());
                },
                observableSettings, this);

        workMode = bindSetting(LearningSettings.DEFAULT.userSettings.workMode,
                learningSettings -> learningSettings.userSettings.workMode,
                (workMode, learningSettings) -> {
                    UserSettings.Builder userSettings = new UserSettings.Builder(learningSettings.getUserSettings());
                    userSettings.setWorkMode(workMode);
                    return learningSettings.setUserSettings(userSettings.build());
                },
                observableSettings, this);

        // The Preference for recognitionStopMode is not kept in a field, so this class cannot read
        // or set it after binding; the same holds for speechRecognitionCorrectionEnabled below.
        bindSetting(LearningSettings.DEFAULT.userSettings.recognitionStopMode,
                learningSettings -> learningSettings.userSettings.recognitionStopMode,
                (recognitionStopMode, learningSettings) -> {
                    UserSettings.Builder userSettings = new UserSettings.Builder(learningSettings.getUserSettings());
                    userSettings.setRecognitionStopMode(recognitionStopMode);
                    return learningSettings.setUserSettings(userSettings.build());
                },
                observableSettings, this);

        // The helpType setting is exposed here as suggestionType.
        suggestionType = bindSetting(LearningSettings.DEFAULT.userSettings.helpType,
                learningSettings -> learningSettings.userSettings.helpType,
                (helpType, learningSettings) -> {
                    UserSettings.Builder userSettings = new UserSettings.Builder(learningSettings.getUserSettings());
                    userSettings.setHelpType(helpType);
                    return learningSettings.setUserSettings(userSettings.build());
                },
                observableSettings, this);

        // Slow pronunciation and additional repetition are Boolean preferences, which the checkbox
        // items below use.
        slowPronunciationEnabled = bindSetting(LearningSettings.DEFAULT.userSettings.slowPronunciationEnabled,
                learningSettings -> learningSettings.userSettings.slowPronunciationEnabled,
                (slowPronunciationEnabled, learningSettings) -> {
                    UserSettings.Builder userSettings = new UserSettings.Builder(learningSettings.getUserSettings());
                    userSettings.setSlowPronunciationEnabled(slowPronunciationEnabled);
                    return learningSettings.setUserSettings(userSettings.build());
                },
                observableSettings, this);

        additionalRepetitionEnabled = bindSetting(LearningSettings.DEFAULT.userSettings.additionalRepetitionWithSpeakerEnabled,
                learningSettings -> learningSettings.userSettings.additionalRepetitionWithSpeakerEnabled,
                (additionalRepetitionWithSpeakerEnabled, learningSettings) -> {
                    UserSettings.Builder userSettings = new UserSettings.Builder(learningSettings.getUserSettings());
                    userSettings.setAdditionalRepetitionWithSpeakerEnabled(additionalRepetitionWithSpeakerEnabled);
                    return learningSettings.setUserSettings(userSettings.build());
                },
                observableSettings, this);

        bindSetting(LearningSettings.DEFAULT.userSettings.speechRecognitionCorrectionEnabled,
                learningSettings -> learningSettings.userSettings.speechRecognitionCorrectionEnabled,
                (speechRecognitionCorrectionEnabled, learningSettings) -> {
                    UserSettings.Builder userSettings = new UserSettings.Builder(learningSettings.getUserSettings());
                    userSettings.setSpeechRecognitionCorrectionEnabled(speechRecognitionCorrectionEnabled);
                    return learningSettings.setUserSettings(userSettings.build());
                },
                observableSettings, this);
        bindActions();
    }

    /**
     * Delegates to bindObservable and adds a converter that wraps each LearningSettings in a new
     * LearningSettingsBuilder, the type that settingsSetter receives and returns.
     */
    public static <T> Preference<T> bindSetting(T defaultValue,
                                  PlainFunction<LearningSettings, T> observableGetter,
                                  hu.akarnokd.rxjava2.functions.PlainBiFunction<T, LearningSettings.LearningSettingsBuilder, LearningSettings.LearningSettingsBuilder> settingsSetter,
                                  Observable<LearningSettings> observableSettings, ActionModel actionModel) {
        return bindObservable(defaultValue, observableGetter, settingsSetter,
                data -> new LearningSettings.LearningSettingsBuilder(data),
                observableSettings, actionModel);
    }

    /**
     * Runs ResetSpeedTestAction first and moves its result to the Android main thread. Only then
     * does it request a ForegroundConnectionSpeedTest, whose own result is ignored.
     */
    public void onConnectionSpeedTestClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "LessonSettings.ConnectionSpeedTest");
        observe(this.execute(
                new ResetSpeedTestAction()
                )
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
                result -> requestIgnoreResult(new city.drill.app.training.presenter.lesson.steps.in.ForegroundConnectionSpeedTest()));
    }

    /**
     * Shows the same suggestion-type hint as onSuggestionTypeClicked; only the analytics label
     * differs.
     */
    public void onHelpPromptClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "LessonSettings.Help.Prompt");
        requestAction(SettingsAction.SHOW_HELP, PromptId.MENU_SETTINGS_SUGGESTION_TYPE_HINT);
    }

    /**
     * Each help handler logs a label under LessonSettings.Help and requests SHOW_HELP with its own
     * hint prompt.
     */
    public void onRepetitionHelpClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "LessonSettings.Help.RepetitionWithSpeaker");
        requestAction(SettingsAction.SHOW_HELP, PromptId.MENU_SETTINGS_REPETITION_HINT);
    }

    public void onSlowPronunciationHelpClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "LessonSettings.Help.SlowPronunciation");
        requestAction(SettingsAction.SHOW_HELP, PromptId.MENU_SETTINGS_SLOW_PRONUNCIATION_HINT);
    }

    public void onWorkModeHelpClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "LessonSettings.Help.WorkMode");
        requestAction(SettingsAction.SHOW_HELP, PromptId.MENU_SETTINGS_WORK_MODE_HINT);
    }

    /**
     * Sends a LessonPresenter2 command rather than a help request, as do
     * onSpeechRecognitionClicked and onTextToSpeechClicked.
     */
    @Override
    public void onGoogleAppSettingsClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "LessonSettings.GoogleAppSettings");
        requestAction(LessonPresenter2.PresenterCommand.SETTINGS_GOOGLE_APP);
    }

    @Override
    public void onGoogleSettingsHelpClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "LessonSettings.Help.GoogleSettings");
        requestAction(SettingsAction.SHOW_HELP, PromptId.MENU_SETTINGS_GOOGLE_HINT);
    }

    @Override
    public void onSpeechRecognitionClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "LessonSettings.SpeechRecognitionSettings");
        requestAction(LessonPresenter2.PresenterCommand.SETTINGS_SPEECH_RECOGNITION);
    }

    @Override
    public void onTextToSpeechClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "LessonSettings.TextToSpeechSettings");
        requestAction(LessonPresenter2.PresenterCommand.SETTINGS_TEXT_TO_SPEECH);
    }

    void bindActions() {
        getActionBus().register(new SettingsEventHandler());
    }

    /**
     * In this class, SHOW_HELP is always sent together with the PromptId of the hint to show.
     */
    public enum SettingsAction {
        SHOW_HELP
    }

    /**
     * Changes the current work mode to the new one.
     */
    public void setWorkMode(RecognitionMode workMode) {
        // Writes through the workMode Preference created by bindSetting; SettingsEventHandler also
        // calls this for SwitchToWorkMode actions.
        this.workMode.set(workMode);
    }

    /**
     * Each work-mode radio entry pairs a prompt, a qualified key and its plain key with the shared
     * workMode preference and the RecognitionMode that entry stands for. The next two methods
     * differ only in those values.
     */
    public BaseItem workModeTypingItem() {
        return getRadioEntry(PromptId.MENU_SETTINGS_WORK_MODE_KEYBOARD_TYPING_CHOICE,
                qualifiedName("WorkMode.Typing"), "WorkMode.Typing", workMode, RecognitionMode.KEYBOARD_TYPING);
    }

    public BaseItem workModeRecordingItem() {
        return getRadioEntry(PromptId.MENU_SETTINGS_WORK_MODE_RECORDING_CHOICE,
                qualifiedName("WorkMode.Recording"), "WorkMode.Recording", workMode, RecognitionMode.RECORDING_NO_RECOGNITION);
    }

    public BaseItem workModeRecognitionItem() {
        return getRadioEntry(PromptId.MENU_SETTINGS_WORK_MODE_RECOGNITION,
                qualifiedName("WorkMode.Recognition"), "WorkMode.Recognition", workMode, RecognitionMode.RECOGNITION);
    }

    /**
     * Suggestion entries bind to suggestionType, choosing OPERATIONAL_SUGGESTION for the word
     * entry and REGULAR for the phrase entry.
     */
    public BaseItem suggestionWordItem() {
        return getRadioEntry(PromptId.MENU_SETTINGS_SUGGESTION_TYPE_WORD,
                qualifiedName("SuggestionType.Word"), "SuggestionType.Word", suggestionType, SuggestionMode.OPERATIONAL_SUGGESTION);
    }

    public BaseItem suggestionPhraseItem() {
        return getRadioEntry(PromptId.MENU_SETTINGS_SUGGESTION_TYPE_PHRASE,
                qualifiedName("SuggestionType.Phrase"), "SuggestionType.Phrase", suggestionType, SuggestionMode.REGULAR);
    }

    /**
     * Checkbox entries take a Boolean preference instead of a choice value.
     */
    public BaseItem slowPronunciationItem() {
        return getCheckbox(PromptId.MENU_SETTINGS_SLOW_PRONUNCIATION_ENABLED,
                qualifiedName("SlowPronunciationEnabled"), "SlowPronunciationEnabled", slowPronunciationEnabled);
    }

    public BaseItem additionalRepetitionItem() {
        return getCheckbox(PromptId.MENU_SETTINGS_ADDITIONAL_REPETITION_WITH_SPEAKER_ENABLED,
                qualifiedName("AdditionalRepetitionWithSpeakerEnabled"), "AdditionalRepetitionWithSpeakerEnabled", additionalRepetitionEnabled);
    }

    /** The settings screen binding's names for the entries: three work modes, then the two by name and the two suggestion types. */
    public BaseItem getWorkModeOption1() { return workModeTypingItem(); }

    public BaseItem getWorkModeOption2() { return workModeRecordingItem(); }

    public BaseItem getWorkModeOption3() { return workModeRecognitionItem(); }

    public BaseItem getSlowPronunciationOption1() { return slowPronunciationItem(); }

    public BaseItem getSlowPronunciationOption2() { return suggestionWordItem(); }

    public BaseItem getRepetitionOption1() { return additionalRepetitionItem(); }

    public BaseItem getRepetitionOption2() { return suggestionPhraseItem(); }

    public void onSuggestionTypeClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "LessonSettings.Help.SuggestionType");
        requestAction(SettingsAction.SHOW_HELP, PromptId.MENU_SETTINGS_SUGGESTION_TYPE_HINT);
    }

    /**
     * An inner class, so its methods can reach the presenter's preferences and setWorkMode.
     */
    class SettingsEventHandler {

        /**
         * Maybe.fromAction runs the write and completes without a value, and defaultIfEmpty turns
         * that into true; an exception from set becomes an error instead.
         */
        @ActionMethod
        public Maybe<Boolean> handle(SwitchToWorkModeByVoice switchToWorkModeByVoice) {
            return Maybe.<Boolean>fromAction(() -> voiceCommandType.set(switchToWorkModeByVoice.voiceCommandRequestType))
                    .defaultIfEmpty(true);
        }

        @ActionMethod
        public Maybe<Boolean> handle(SwitchToWorkMode switchToTextMode) {
            // Same pattern for a work-mode switch, routed through setWorkMode.
            return Maybe.<Boolean>fromAction(() -> setWorkMode(switchToTextMode.workMode))
                    .defaultIfEmpty(true);
        }
    }
}
