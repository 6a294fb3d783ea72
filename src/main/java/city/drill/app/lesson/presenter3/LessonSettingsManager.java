/*
 * Keeps a working copy of lesson tuning values in preferences and turns it into the PhraseSettings
 * each section runs with. The constructor caches each LearningSettings emission in settings,
 * rewrites the timing and repeat-limit preferences whenever the difficulty changes, and registers
 * request and event handlers with the backend. A SectionSwitchedEvent or setSettingsFromLesson
 * copies section and lesson values into the preferences, unless overrideSettings is on. A
 * GetSectionSettings request then merges section data, preferences and the cached settings,
 * choosing a recognition mode per section type and building the recognizer controllers. Most
 * methods dereference settings without a null check, so settingsStream must have emitted before a
 * section is applied or built.
 */
package city.drill.app.lesson.presenter3;

import city.drill.app.training.presenter.lesson.steps.in.GetRecognizerController;
import city.drill.app.training.presenter.lesson.steps.in.GetSectionSettings;
import city.drill.app.training.presenter.lesson.steps.in.GetBluetoothHeadsetManager;
import city.drill.app.lesson.events.SectionSwitchedEvent;
import city.drill.app.lesson.events.RecognitionResultEditedEvent;
import android.content.Context;
import android.media.AudioManager;

import androidx.core.app.NotificationManagerCompat;

import city.drill.app.binding.ObservableValue;
import city.drill.app.model.ActionModel;
import city.drill.app.data.api.model.BillingSession;
import city.drill.app.di.qualifiers.AwaitQuestionTimeout;
import city.drill.app.di.qualifiers.AwaitVoiceCommandTimeout;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.IntroductionSilenceEndDuration;
import city.drill.app.di.qualifiers.IntroductionSilenceStartDuration;
import city.drill.app.di.qualifiers.MaxListeningDurationRatio;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.SilenceEndDuration;
import city.drill.app.di.qualifiers.SilenceStartDuration;
import city.drill.app.di.qualifiers.VoiceCommandsGapDuration;
import city.drill.app.lesson.di.qualifiers.AverageRepetitionCount;
import city.drill.app.lesson.di.qualifiers.ConfirmAlternativeTimeout;
import city.drill.app.lesson.di.qualifiers.IntervalDuration;
import city.drill.app.lesson.di.qualifiers.MaxBasketFailureRepeatCount;
import city.drill.app.lesson.di.qualifiers.MaxBasketPhraseFailureRepeatCount;
import city.drill.app.lesson.di.qualifiers.MaxBasketPhraseSuccessRepeatCount;
import city.drill.app.lesson.di.qualifiers.MaxBasketSuccessRepeatCount;
import city.drill.app.lesson.di.qualifiers.MaxDetectBigFailureCount;
import city.drill.app.lesson.di.qualifiers.MaxHelpDetectBigFailureCount;
import city.drill.app.lesson.di.qualifiers.MaxOperationalSuggestionFailureCount;
import city.drill.app.lesson.di.qualifiers.MaxPhraseFailureRepeatCount;
import city.drill.app.lesson.di.qualifiers.MaxPhraseSuccessRepeatCount;
import city.drill.app.lesson.di.qualifiers.MaxProgramDuration;
import city.drill.app.lesson.di.qualifiers.MaxSequentialFailureCount;
import city.drill.app.lesson.di.qualifiers.MaxTrainingSequentialFailureCount;
import city.drill.app.lesson.di.qualifiers.OverrideResultGapDuration;
import city.drill.app.lesson.di.qualifiers.OverrideSettings;
import city.drill.app.lesson.di.qualifiers.PhrasesGapDuration;
import city.drill.app.lesson.di.qualifiers.SectionDuration;
import city.drill.app.lesson.di.qualifiers.ShufflePhrases;
import city.drill.app.lesson.di.qualifiers.StartingPhraseIndex;
import city.drill.app.lesson.di.qualifiers.SuccessPercentage;
import city.drill.app.lesson.main.data.api.lesson.IntroductionPhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.SectionType;
import city.drill.app.lesson.main.data.api.learning.LearningDifficulty;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.recognition.result.AttemptLimit;
import city.drill.app.recognition.result.ContentMode;
import city.drill.app.recognition.result.ExerciseType;
import city.drill.app.recognition.result.InputType;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.SignalMode;
import city.drill.app.recognition.result.TokenSession;
import city.drill.app.counter.LessonSession;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.settings.request.GetLessonSettingsRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.lesson.model.RecognitionSettings;
import city.drill.app.lesson.model.RecognitionTimeoutSettings;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.bluetooth.BluetoothHeadsetManager;
import city.drill.app.util.player.PlayerType;
import city.drill.app.util.speech.NoRecognitionController;
import city.drill.app.util.speech.RecognizerController;
import city.drill.app.util.speech.RetryOnNoMatchRecognizer;
import city.drill.app.util.speech.SessionAwareRecognizer;
import city.drill.app.util.speech.TypingRecognizerController;

import com.f2prateek.rx.preferences.Preference;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

@RetainedFragmentScope
public class LessonSettingsManager extends ActionModel {

    /**
     * Written from PhraseSettings.sectionLength when a section is applied; read back by
     * buildSettingsBuilder as the section length.
     */
    final Preference<Integer> sectionDuration;
    /**
     * The silence and listening-ratio preferences are refreshed by applyDifficultySettings and
     * then override the matching fields of the timeout settings in createPhraseSettings.
     */
    final Preference<Integer> silenceStartDuration;
    final Preference<Integer> silenceEndDuration;
    final Preference<Integer> introductionSilenceStartDuration;
    final Preference<Integer> introductionSilenceEndDuration;
    final Preference<Float> maxListeningDurationRatio;
    
    /**
     * Filled from the lesson length, but read only by overrideProgramDuration while
     * overrideSettings is on.
     */
    final Preference<Integer> maxProgramDuration;
    /**
     * Used only when overrideSettings is on and shufflePhrases is off; in every other case the
     * starting index is 0.
     */
    final Preference<Integer> startingPhraseIndex;
    /**
     * Holds the basket length: applyDifficultySettings writes basketLength here and
     * createPhraseSettings passes it back through setBasketLength.
     */
    final Preference<Integer> intervalDuration;
    final Preference<Integer> successPercentage;
    final Preference<Integer> maxPhraseSuccessRepeatCount;
    final Preference<Integer> maxPhraseFailureRepeatCount;
    final Preference<Integer> maxBasketPhraseSuccessRepeatCount;
    final Preference<Integer> maxBasketPhraseFailureRepeatCount;
    final Preference<Integer> maxBasketSuccessRepeatCount;
    final Preference<Integer> maxOperationalSuggestionFailureCount;
    final Preference<Integer> maxSequentialFailureCount;
    final Preference<Integer> maxTrainingSequentialFailureCount;
    
    /**
     * The gaps and timeouts below are copied from settings.learningSettings in
     * applyDifficultySettings and copied out again into the section learning settings in
     * createPhraseSettings.
     */
    final Preference<Integer> phrasesGapDuration;
    final Preference<Integer> voiceCommandsGapDuration;
    final Preference<Integer> overrideResultGapDuration;
    final Preference<Integer> awaitVoiceCommandTimeout;
    final Preference<Integer> awaitQuestionTimeout;
    final Preference<Integer> confirmAlternativeTimeout;
    
    /**
     * contentType and stepType store a program type split into a base type plus a step:
     * applySectionSettings splits it, and buildSettingsBuilder joins the two again.
     */
    final Preference<ExerciseType> contentType;
    final Preference<ContentMode> stepType;
    
    final Preference<Integer> maxBasketFailureRepeatCount;
    final Preference<Integer> maxDetectBigFailureCount;
    final Preference<Integer> maxHelpDetectBigFailureCount;
    
    /**
     * createPlayer(context) is called on the stored value each time phrase settings are built, so
     * each section gets its own player controller.
     */
    final Preference<PlayerType> sessionFactory;
    final Preference<Boolean> shufflePhrases;
    /**
     * When true, section and lesson values no longer overwrite the preferences, and phrase
     * settings are built from the preferences instead of the section data.
     */
    final Preference<Boolean> overrideSettings;
    /**
     * Read only by buildSettingsBuilder; nothing in this class writes it.
     */
    final Preference<Float> averageRepetitionCount;
    
    final AudioManager audioManager;
    final NotificationManagerCompat notificationManager;
    /**
     * get() is called only inside the GetBluetoothHeadsetManager handler, when its Maybe is
     * subscribed.
     */
    final k.a.a<BluetoothHeadsetManager> sessionProvider;
    
    /**
     * Latest emission of settingsStream; null until the first emission. It is volatile because
     * stream callbacks and request handlers may run on different threads.
     */
    volatile LearningSettings settings;
    /**
     * Null until a section has been applied; until then the difficulty subscription drops every
     * emission.
     */
    volatile SectionType currentSectionType;
    /** The user's learning settings as they change. */
    final Observable<LearningSettings> settingsStream;
    /** Whether a headset is connected; set by the screen presenter. */
    volatile boolean headsetConnected;
    
    /**
     * Stores the injected preferences and collaborators, then subscribes to settingsStream and
     * registers the handlers. Both subscriptions go through addDisposable, so they share the
     * model's lifetime.
     */
    public LessonSettingsManager(@PhrasesGapDuration Preference<Integer> phrasesGapDuration,
                                 @VoiceCommandsGapDuration Preference<Integer> voiceCommandsGapDuration,
                                 @OverrideResultGapDuration Preference<Integer> overrideResultGapDuration,
                                 @AwaitVoiceCommandTimeout Preference<Integer> awaitVoiceCommandTimeout,
                                 @AwaitQuestionTimeout Preference<Integer> awaitQuestionTimeout,
                                 @ConfirmAlternativeTimeout Preference<Integer> confirmAlternativeTimeout,
                                 @SilenceStartDuration Preference<Integer> silenceStartDuration,
                                 @SilenceEndDuration Preference<Integer> silenceEndDuration,
                                 @IntroductionSilenceStartDuration Preference<Integer> introductionSilenceStartDuration,
                                 @IntroductionSilenceEndDuration Preference<Integer> introductionSilenceEndDuration,
                                 @MaxListeningDurationRatio Preference<Float> maxListeningDurationRatio,
                                 Preference<ExerciseType> contentType,
                                 Preference<ContentMode> stepType,
                                 @SuccessPercentage Preference<Integer> successPercentage,
                                 @StartingPhraseIndex Preference<Integer> startingPhraseIndex,
                                 @IntervalDuration Preference<Integer> intervalDuration,
                                 @SectionDuration Preference<Integer> sectionDuration,
                                 @MaxProgramDuration Preference<Integer> maxProgramDuration,
                                 @MaxPhraseSuccessRepeatCount Preference<Integer> maxPhraseSuccessRepeatCount,
                                 @MaxPhraseFailureRepeatCount Preference<Integer> maxPhraseFailureRepeatCount,
                                 @MaxBasketPhraseSuccessRepeatCount Preference<Integer> maxBasketPhraseSuccessRepeatCount,
                                 @MaxBasketPhraseFailureRepeatCount Preference<Integer> maxBasketPhraseFailureRepeatCount,
                                 @MaxBasketSuccessRepeatCount Preference<Integer> maxBasketSuccessRepeatCount,
                                 @MaxBasketFailureRepeatCount Preference<Integer> maxBasketFailureRepeatCount,
                                 @MaxOperationalSuggestionFailureCount Preference<Integer> maxOperationalSuggestionFailureCount,
                                 @MaxDetectBigFailureCount Preference<Integer> maxDetectBigFailureCount,
                                 @MaxHelpDetectBigFailureCount Preference<Integer> maxHelpDetectBigFailureCount,
                                 @MaxSequentialFailureCount Preference<Integer> maxSequentialFailureCount,
                                 @MaxTrainingSequentialFailureCount Preference<Integer> maxTrainingSequentialFailureCount,
                                 @ShufflePhrases Preference<Boolean> shufflePhrases,
                                 @OverrideSettings Preference<Boolean> overrideSettings,
                                 Preference<PlayerType> sessionFactory,
                                 @AverageRepetitionCount Preference<Float> averageRepetitionCount,
                                 Preference<AppearanceTheme> appearanceTheme,
                                 ObservableValue<BillingSession> premiumRecognizerProvider,
                                 Observable<LearningSettings> settingsStream,
                                 AudioManager audioManager,
                                 NotificationManagerCompat notificationManager,
                                 k.a.a<BluetoothHeadsetManager> sessionProvider,
                                 @ForApplication Context context) {
        this.sectionDuration = sectionDuration;
        this.silenceStartDuration = silenceStartDuration;
        this.silenceEndDuration = silenceEndDuration;
        this.introductionSilenceStartDuration = introductionSilenceStartDuration;
        this.introductionSilenceEndDuration = introductionSilenceEndDuration;
        this.maxListeningDurationRatio = maxListeningDurationRatio;
        this.contentType = contentType;
        this.stepType = stepType;
        this.successPercentage = successPercentage;
        this.startingPhraseIndex = startingPhraseIndex;
        this.intervalDuration = intervalDuration;
        this.maxProgramDuration = maxProgramDuration;
        this.maxPhraseSuccessRepeatCount = maxPhraseSuccessRepeatCount;
        this.maxPhraseFailureRepeatCount = maxPhraseFailureRepeatCount;
        this.maxBasketPhraseSuccessRepeatCount = maxBasketPhraseSuccessRepeatCount;
        this.maxBasketPhraseFailureRepeatCount = maxBasketPhraseFailureRepeatCount;
        this.maxBasketSuccessRepeatCount = maxBasketSuccessRepeatCount;
        this.maxBasketFailureRepeatCount = maxBasketFailureRepeatCount;
        this.maxOperationalSuggestionFailureCount = maxOperationalSuggestionFailureCount;
        this.maxDetectBigFailureCount = maxDetectBigFailureCount;
        this.maxHelpDetectBigFailureCount = maxHelpDetectBigFailureCount;
        this.maxSequentialFailureCount = maxSequentialFailureCount;
        this.maxTrainingSequentialFailureCount = maxTrainingSequentialFailureCount;
        this.phrasesGapDuration = phrasesGapDuration;
        this.voiceCommandsGapDuration = voiceCommandsGapDuration;
        this.overrideResultGapDuration = overrideResultGapDuration;
        this.awaitVoiceCommandTimeout = awaitVoiceCommandTimeout;
        this.awaitQuestionTimeout = awaitQuestionTimeout;
        this.confirmAlternativeTimeout = confirmAlternativeTimeout;
        this.sessionFactory = sessionFactory;
        this.shufflePhrases = shufflePhrases;
        this.overrideSettings = overrideSettings;
        this.averageRepetitionCount = averageRepetitionCount;
        this.premiumRecognizerProvider = premiumRecognizerProvider;
        this.audioManager = audioManager;
        this.notificationManager = notificationManager;
        this.sessionProvider = sessionProvider;
        this.context = context;
        this.settingsStream = settingsStream;

        // applyDifficultySettings reads this field rather than the value it is given, so it relies
        // on this subscription having stored the same emission.
        addDisposable(settingsStream.subscribe(data -> settings = data));

        // The filter runs before distinctUntilChanged, so emissions dropped while no section is
        // set do not count. Example: difficulties EASY, EASY, HARD arriving after a section is set
        // apply the settings twice, once for EASY and once for HARD. This path does not check
        // overrideSettings.
        addDisposable(settingsStream
                .map(data -> data.userSettings.learningModeSettings)
                .filter(settings1 -> settings1.learningDifficulty != null && currentSectionType != null)
                .map(settings1 -> settings1.learningDifficulty)
                .distinctUntilChanged()
                .subscribe(learningDifficulty -> applyDifficultySettings(currentSectionType, learningDifficulty)));

        // Must come after every field is assigned, because the registered handlers read those
        // fields as soon as requests arrive.
        bindActions();
    }

    /**
     * Rebuilds the combined program type that applySectionSettings split. Example:
     * PASSIVE_DICTIONARY with step REPETITION becomes PASSIVE_DICTIONARY_REPETITION. Any other
     * base type stays as it is, even with REPETITION.
     */
    private PhraseSettings.Builder buildSettingsBuilder() {
        ExerciseType workProgramType = contentType.get();
        // The repetition step is expressed through the repetition variant of the program type
        if (stepType.get() == ContentMode.REPETITION) {
            if (workProgramType == ExerciseType.PASSIVE_DICTIONARY) {
                workProgramType = ExerciseType.PASSIVE_DICTIONARY_REPETITION;
            } else if (workProgramType == ExerciseType.ACTIVE_DICTIONARY) {
                workProgramType = ExerciseType.ACTIVE_DICTIONARY_REPETITION;
            }
        }

        // Only program type, section length and average repetitions are set here;
        // createPhraseSettings fills in the rest.
        return new PhraseSettings.Builder()
                .setLearningProgramType(workProgramType)
                .setSectionLength(sectionDuration.get())
                .setAverageRepetitionsCount(averageRepetitionCount.get());
    }

    /**
     * Copies values supplied by the cached settings into the preferences so createPhraseSettings
     * can read them back. Only the introduction timeouts depend on learningDifficulty, and
     * sectionType is not read. The (int) casts exist because the preferences hold Integer values.
     * Throws NullPointerException if settings is still null.
     */
    private void applyDifficultySettings(SectionType sectionType, LearningDifficulty learningDifficulty) {
        {
            // Introduction timeouts are the only values chosen per difficulty.
            RecognitionTimeoutSettings recognitionTimeoutSettings = settings.getIntroductionRecognitionTimeoutSettings(learningDifficulty);
            introductionSilenceStartDuration.set((int) recognitionTimeoutSettings.maxSilenceStartDuration);
            introductionSilenceEndDuration.set((int) recognitionTimeoutSettings.maxSilenceEndDuration);
        }

        {
            // Main timeouts come from the shared recognition settings, whatever the difficulty.
            RecognitionTimeoutSettings recognitionTimeoutSettings = settings.recognitionSettings.recognitionTimeoutSettings;
            silenceStartDuration.set((int) recognitionTimeoutSettings.maxSilenceStartDuration);
            silenceEndDuration.set((int) recognitionTimeoutSettings.maxSilenceEndDuration);
            maxListeningDurationRatio.set(recognitionTimeoutSettings.maxListeningDurationRatio);
        }

        // Fully qualified because the imported LearningSettings is a different class from the
        // api.learning package.
        city.drill.app.lesson.main.data.api.lesson.LearningSettings sectionLearningSettings = settings.learningSettings;

        successPercentage.set(sectionLearningSettings.successPercentage);
        
        phrasesGapDuration.set((int) sectionLearningSettings.gapBetweenPhrasesDuration);
        voiceCommandsGapDuration.set((int) sectionLearningSettings.gapBetweenVoiceCommandsSwitchDuration);
        overrideResultGapDuration.set((int) sectionLearningSettings.gapOverrideResultDuration);
        awaitVoiceCommandTimeout.set((int) sectionLearningSettings.awaitVoiceCommandTimeout);
        awaitQuestionTimeout.set((int) sectionLearningSettings.awaitQuestionTimeout);
        confirmAlternativeTimeout.set((int) sectionLearningSettings.confirmAlternativeTimeout);

        intervalDuration.set((int) sectionLearningSettings.basketLength);

        maxSequentialFailureCount.set(sectionLearningSettings.maxSequentialFailureCount);
        maxTrainingSequentialFailureCount.set(sectionLearningSettings.maxTrainingSequentialFailureCount);
        maxPhraseSuccessRepeatCount.set(sectionLearningSettings.maxPhraseSuccessRepeatCount);
        maxPhraseFailureRepeatCount.set(sectionLearningSettings.maxPhraseFailureRepeatCount);
        maxBasketSuccessRepeatCount.set(sectionLearningSettings.maxBasketSuccessRepeatCount);
        maxBasketFailureRepeatCount.set(sectionLearningSettings.maxBasketFailureRepeatCount);
        maxBasketPhraseSuccessRepeatCount.set(sectionLearningSettings.maxBasketPhraseSuccessRepeatCount);
        maxBasketPhraseFailureRepeatCount.set(sectionLearningSettings.maxBasketPhraseFailureRepeatCount);
        maxDetectBigFailureCount.set(sectionLearningSettings.maxDetectBigFailureCount);
        maxHelpDetectBigFailureCount.set(sectionLearningSettings.maxHelpDetectBigFailureCount);
        maxOperationalSuggestionFailureCount.set(sectionLearningSettings.maxOperationalSuggestionFailureCount);
    }

    /**
     * Only the lesson length is kept; with overrideSettings off it is never read back.
     */
    private void applyLessonSettings(LessonSettings lessonSettings) {
        maxProgramDuration.set((int) lessonSettings.getLessonLength());
    }

    /**
     * Splits the type currently stored in contentType, not a type taken from data. Example:
     * ACTIVE_DICTIONARY_REPETITION is stored as ACTIVE_DICTIONARY plus REPETITION, while
     * ACTIVE_DICTIONARY is kept and the step is reset to NEW_MATERIAL.
     */
    private void applySectionSettings(PhraseSettings data) {
        ExerciseType workProgramType = contentType.get();
        ContentMode workProgramStep = ContentMode.NEW_MATERIAL;
        // Repetition program types are split back into the base type and the repetition step
        if (workProgramType == ExerciseType.PASSIVE_DICTIONARY_REPETITION) {
            workProgramType = ExerciseType.PASSIVE_DICTIONARY;
            workProgramStep = ContentMode.REPETITION;
        } else if (workProgramType == ExerciseType.ACTIVE_DICTIONARY_REPETITION) {
            workProgramType = ExerciseType.ACTIVE_DICTIONARY;
            workProgramStep = ContentMode.REPETITION;
        }

        contentType.set(workProgramType);
        stepType.set(workProgramStep);

        sectionDuration.set((int) data.sectionLength);

        // Set before applyDifficultySettings runs, so later difficulty emissions pass the
        // constructor's filter.
        currentSectionType = data.sectionType;
        // Reapplies the preferences at the current difficulty; this requires settings to have been
        // received.
        applyDifficultySettings(currentSectionType, settings.userSettings.learningModeSettings.learningDifficulty);
    }

    /**
     * With overrideSettings on, the incoming settings are replaced by a REGULAR-pace lesson whose
     * length is maxProgramDuration. Otherwise the argument is returned unchanged, even if it is
     * null.
     */
    public LessonSettings overrideProgramDuration(LessonSettings lessonSettings) {
        if (overrideSettings.get()) {
            LessonSettings.Builder settings = new LessonSettings.Builder()
                    .setLessonLength(maxProgramDuration.get())
                    .setLessonType(LessonPace.REGULAR);
            return settings.build();
        }
        return lessonSettings;
    }

    public Flowable<Integer> observeOperationalSuggestionFailureCount() {
        // Bridges the RxJava 1 preference observable to an RxJava 2 Flowable.
        return RxJavaInterop.toV2Flowable(maxOperationalSuggestionFailureCount.asObservable());
    }

    /**
     * Each handler wraps its work in Maybe.fromCallable, so nothing runs until subscription. A
     * null result completes the Maybe empty, and a thrown exception becomes onError.
     */
    class RequestHandlers {

        @ActionMethod
        public Maybe<RecognizerController> handle(GetRecognizerController getRecognizerController) {
            // A mode that createRecognizer does not map reaches the subscriber as an
            // IllegalArgumentException error.
            return Maybe.fromCallable(() -> createRecognizer(getRecognizerController.workMode, getRecognizerController.learningUnit, getRecognizerController.recognitionSettings));
        }

        @ActionMethod
        public Maybe<PhraseSettings> handle(GetSectionSettings getSectionSettings) {
            return Maybe.fromCallable(() -> createPhraseSettings(getSectionSettings.learningUnit, getSectionSettings.section));
        }

        @ActionMethod
        public Maybe<BluetoothHeadsetManager> handle(GetBluetoothHeadsetManager getBluetoothHeadsetManager) {
            // subscribeOn moves the provider call onto the Android main thread.
            return Maybe.fromCallable(() -> sessionProvider.get())
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }

        @ActionMethod
        public Maybe<LessonSettings> handle(GetLessonSettingsRequest<LessonSettings> getLessonSettingsRequest) {
            return Maybe.fromCallable(() -> overrideProgramDuration(getLessonSettingsRequest.settings));
        }
    }

    /**
     * With overrideSettings on, section switches leave every preference as it was.
     */
    class SettingsEventHandler {

        @RequestMethod
        public void handle(SectionSwitchedEvent event) {
            if (!overrideSettings.get()) {
                applySectionSettings(event.section.settings);
            }
        }
    }

    /**
     * Called from the constructor; the SettingsEventHandler is registered before the request
     * handlers.
     */
    void bindActions() {
        getBackend().register(new SettingsEventHandler());

        getBackend().register(new RequestHandlers());
    }

    /**
     * Maps a recognition mode to a controller. The three non-recognizing modes share
     * NoRecognitionController. RECOGNITION and NO_RECOGNITION_EXPLICIT_CHOICE get a
     * SessionAwareRecognizer. The stepping mode gets a RetryOnNoMatchRecognizer without the
     * session-length and auto-restart thresholds. The premium modes get a TokenSession. Other
     * values, such as MIXED_RECORDING_RECOGNITION, throw, and a null mode throws
     * NullPointerException at the switch.
     */
    RecognizerController createRecognizer(RecognitionMode workMode, LearningUnit learningUnit, RecognitionSettings recognitionSettings) {
        RecognizerController recognizer;
        switch (workMode) {
            case NO_RECOGNITION:
            case RECORDING_NO_RECOGNITION:
            case KEYBOARD_TYPING:
                recognizer = new NoRecognitionController(context);
                break;
            case RECOGNITION:
            case NO_RECOGNITION_EXPLICIT_CHOICE:
                // Each setting is read from recognitionSettings, so the caller must pass non-null
                // settings for this branch.
                recognizer = new SessionAwareRecognizer.SessionAwareRecognizerBuilder()
                        .setMinimumValidSessionDuration(recognitionSettings.speechRecognitionMinimumValidSessionDuration)
                        .setMaximumSilenceEndDurationNoResultsForAutoRestart(recognitionSettings.speechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart)
                        .setMaximumSilenceEndDurationWithResultsForAutoRestart(recognitionSettings.speechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart)
                        .setInvitationSoundPlaybackMode(recognitionSettings.speechRecognitionInvitationSoundPlaybackMode)
                        .setShouldPlayOnRestart(recognitionSettings.shouldPlayInvitationSoundOnRecognitionAutoRestart)
                        .setConnectionSoundPlaybackMode(recognitionSettings.speechSpeechRecognitionConnectingSoundPlaybackMode)
                        .setReinitEverySession(recognitionSettings.speechRecognitionRecreateEverySession)
                        .setRepairOnDestroy(recognitionSettings.speechRecognitionRepairOnDestroy)
                        .setRmsEventTimeout(recognitionSettings.speechRecognitionNoRmsRestartTimeout)
                        .setAudioManager(audioManager)
                        .setNotificationManager(notificationManager)
                        .setMessagesManager(getBackend())
                        .setContext(context)
                        .build();
                break;
            case STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE:
                recognizer = new RetryOnNoMatchRecognizer.RetryOnNoMatchRecognizerBuilder()
                        .setInvitationSoundPlaybackMode(recognitionSettings.speechRecognitionInvitationSoundPlaybackMode)
                        .setShouldPlayOnRestart(recognitionSettings.shouldPlayInvitationSoundOnRecognitionAutoRestart)
                        .setConnectionSoundPlaybackMode(recognitionSettings.speechSpeechRecognitionConnectingSoundPlaybackMode)
                        .setReinitEverySession(recognitionSettings.speechRecognitionRecreateEverySession)
                        .setRepairOnDestroy(recognitionSettings.speechRecognitionRepairOnDestroy)
                        .setRmsEventTimeout(recognitionSettings.speechRecognitionNoRmsRestartTimeout)
                        .setAudioManager(audioManager)
                        .setNotificationManager(notificationManager)
                        .setMessagesManager(getBackend())
                        .setContext(context)
                        .build();
                break;
            case PREMIUM_RECOGNITION:
                // The billing session is read at the moment the recognizer is created.
                recognizer = new TokenSession(premiumRecognizerProvider.getValue(), learningUnit, false, context);
                break;
            case PREMIUM_ECONOMICAL_RECOGNITION:
                // Differs from PREMIUM_RECOGNITION only in passing true as the third argument.
                recognizer = new TokenSession(premiumRecognizerProvider.getValue(), learningUnit, true, context);
                break;
            default:
                throw new IllegalArgumentException("Invalid work mode: " + workMode);
        }
        return recognizer;
    }

    /**
     * Builds one section's settings in stages: a base builder, then section type, then work mode,
     * then recognition settings with two controllers, then introduction, user and learning
     * settings, all nested into the returned PhraseSettings. It requires settings to be non-null,
     * and data may be null.
     */
    public PhraseSettings createPhraseSettings(LearningUnit program, PhraseSelectionRequest data) {
        PhraseSettings.Builder builder;

        // The preferences supply the base when overrideSettings is on or no section data exists;
        // otherwise the section's own settings are copied.
        if (overrideSettings.get() || data == null) {
            builder = buildSettingsBuilder();
        } else {
            builder = new PhraseSettings.Builder(data.settings);
        }

        // With no section data and no override, the program type from the preferences is replaced
        // by EMPTY. With override on, it is kept.
        if (data == null && !overrideSettings.get()) {
            builder.setLearningProgramType(ExerciseType.EMPTY);
        }

        if (data != null) {
            builder.setSectionType(data.sectionType);
        } else {
            // Without section data the section type defaults to ACTIVE_DICTIONARY.
            builder.setSectionType(SectionType.ACTIVE_DICTIONARY);
        }

        LearningDifficulty learningDifficulty = settings.userSettings.learningModeSettings.learningDifficulty;

        RecognitionMode workMode = settings.userSettings.workMode;
        boolean additionalRepetitionWithSpeakerEnabled = settings.userSettings.additionalRepetitionWithSpeakerEnabled;

        // The mode is chosen per section. KEYBOARD_TYPING is always kept. Test sections force
        // RECOGNITION, even over the premium modes. Passive sections force
        // RECORDING_NO_RECOGNITION and turn off speaker repetition. MIXED_RECORDING_RECOGNITION
        // becomes RECOGNITION for the listed active sections and recording otherwise. Any other
        // mode passes through. Example: MIXED with ACTIVE_DICTIONARY_NEW_EXTRA gives RECOGNITION.
        if (workMode == RecognitionMode.KEYBOARD_TYPING) {
            // keyboard typing is kept for every section type
        } else {
            if (ArrayUtils.contains(builder.getSectionType(),
                    new SectionType[]{SectionType.TEST_FOREIGN_CONTENT, SectionType.TEST_NATIVE_CONTENT})) {
                workMode = RecognitionMode.RECOGNITION;
            } else if (ArrayUtils.contains(builder.getSectionType(),
                    new SectionType[]{SectionType.PASSIVE_DICTIONARY,
                    SectionType.PASSIVE_DICTIONARY_NEW_REPETITION,
                    SectionType.PASSIVE_DICTIONARY_REPETITION,
                    SectionType.PASSIVE_DICTIONARY_EXTRA_REPETITION})) {
                workMode = RecognitionMode.RECORDING_NO_RECOGNITION;
                additionalRepetitionWithSpeakerEnabled = false;
            } else if (ArrayUtils.contains(workMode, new RecognitionMode[]{RecognitionMode.MIXED_RECORDING_RECOGNITION})) {
                if (ArrayUtils.contains(builder.getSectionType(), new SectionType[]{SectionType.ACTIVE_DICTIONARY, SectionType.ACTIVE_DICTIONARY_NEW_EXTRA, SectionType.PASSIVE_DICTIONARY})) {
                    workMode = RecognitionMode.RECOGNITION;
                } else {
                    workMode = RecognitionMode.RECORDING_NO_RECOGNITION;
                }
            }
        }

        // Copies the cached recognition settings, then replaces the silence and listening limits
        // with the preference values.
        RecognitionSettings.RecognitionSettingsBuilder recognitionSettingsBuilder = new RecognitionSettings.RecognitionSettingsBuilder(this.settings.recognitionSettings);

        RecognitionTimeoutSettings.RecognitionTimeoutSettingsBuilder recognitionTimeoutSettingsBuilder = new RecognitionTimeoutSettings.RecognitionTimeoutSettingsBuilder(this.settings.recognitionSettings.recognitionTimeoutSettings)
                .setMaxSilenceStartDuration(silenceStartDuration.get())
                .setMaxSilenceEndDuration(silenceEndDuration.get())
                .setMaxListeningDurationRatio(maxListeningDurationRatio.get());
        recognitionSettingsBuilder.setRecognitionTimeoutSettings(recognitionTimeoutSettingsBuilder.build());

        // The stepping mode always runs without attempt limits; every other mode uses the user's
        // stop mode.
        recognitionSettingsBuilder.setRecognitionStopMode(workMode == RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE ? AttemptLimit.NO_LIMITS : this.settings.userSettings.recognitionStopMode);

        RecognitionSettings recognitionSettings = recognitionSettingsBuilder.build();

        // Both controllers are built from settings that do not yet carry controllers. The
        // voice-command controller always uses RECOGNITION mode, whatever work mode was derived
        // above.
        RecognitionSettings.RecognitionSettingsBuilder recognitionSettingsBuilderWithController = new RecognitionSettings.RecognitionSettingsBuilder(recognitionSettings);
        recognitionSettingsBuilderWithController
                .setRecognizerController(createRecognizer(workMode, program, recognitionSettings));
        recognitionSettingsBuilderWithController
                .setVoiceCommandsRecognizerController(createRecognizer(RecognitionMode.RECOGNITION, program, recognitionSettings));

        recognitionSettings = recognitionSettingsBuilderWithController.build();

        // Shuffling happens only with override on and shufflePhrases true. The start index comes
        // from the preference only when override is on and shuffle is off; every other case starts
        // at 0.
        PhraseSettings.Builder settingsBuilder = builder
                .setShufflePhrases(overrideSettings.get() ? shufflePhrases.get() : Boolean.FALSE)
                .setStartingPhraseIndex(!overrideSettings.get() || shufflePhrases.get() ? Integer.valueOf(0) : startingPhraseIndex.get());

        IntroductionPhraseSettings.Builder introductionPhraseSettingsBuilder = new IntroductionPhraseSettings.Builder();

        // Starts from the difficulty-specific introduction timeouts and replaces both silence
        // limits with the preference values.
        RecognitionTimeoutSettings.RecognitionTimeoutSettingsBuilder introductionRecognitionTimeoutSettingsBuilder = new RecognitionTimeoutSettings.RecognitionTimeoutSettingsBuilder(settings.getIntroductionRecognitionTimeoutSettings(learningDifficulty))
                .setMaxSilenceStartDuration(introductionSilenceStartDuration.get())
                .setMaxSilenceEndDuration(introductionSilenceEndDuration.get());

        introductionPhraseSettingsBuilder.setIntroductionTimeoutSettings(introductionRecognitionTimeoutSettingsBuilder.build());


        IntroductionPhraseSettings.Builder voiceLesonSettingsBuilder = introductionPhraseSettingsBuilder
                .setMaxPauseToCountLength(settings.maxPauseToCountLength)
                .setCorrectAnswerByDefaultForNoRecognitionMode(settings.correctAnswerByDefaultForNoRecognitionMode)
                .setMaxVoiceDetectionDuration(settings.maxVoiceDetectionDuration)
                .setMediaPlayerPoolSize(settings.mediaPlayerPoolSize)
                .setMediaPlayerController(sessionFactory.get().createPlayer(context))
                .setTypingController(new TypingRecognizerController(getBackend().observe(RecognitionResultEditedEvent.class).map(event -> event.text), context));

        UserSettings.Builder userSettingsBuilder = new UserSettings.Builder(settings.userSettings);
        // Voice command input gives SIGNAL_AND_VOICE; any other input type gives SIGNAL.
        userSettingsBuilder.setAnswerResultIndicatorType(settings.userSettings.voiceCommandRequestType == InputType.VOICE ? SignalMode.SIGNAL_AND_VOICE : SignalMode.SIGNAL);
        // Stores the per-section mode and speaker flag derived above, not the user's raw choice.
        userSettingsBuilder.setWorkMode(workMode);
        userSettingsBuilder.setAdditionalRepetitionWithSpeakerEnabled(additionalRepetitionWithSpeakerEnabled);
        voiceLesonSettingsBuilder.setUserSettings(userSettingsBuilder.build());

        // Copies the cached learning settings, then overwrites every tuned field with the
        // preference values.
        city.drill.app.lesson.main.data.api.lesson.LearningSettings.Builder sectionLearningSettingsBuilder = new city.drill.app.lesson.main.data.api.lesson.LearningSettings.Builder(this.settings.learningSettings);

        sectionLearningSettingsBuilder.setGapBetweenPhrasesDuration(phrasesGapDuration.get());
        sectionLearningSettingsBuilder.setGapBetweenVoiceCommandsSwitchDuration(voiceCommandsGapDuration.get());
        sectionLearningSettingsBuilder.setGapOverrideResultDuration(overrideResultGapDuration.get());
        sectionLearningSettingsBuilder.setAwaitVoiceCommandTimeout(awaitVoiceCommandTimeout.get());
        sectionLearningSettingsBuilder.setAwaitQuestionTimeout(awaitQuestionTimeout.get());
        sectionLearningSettingsBuilder.setConfirmAlternativeTimeout(confirmAlternativeTimeout.get());

        sectionLearningSettingsBuilder.setBasketLength(intervalDuration.get());
        sectionLearningSettingsBuilder.setMaxSequentialFailureCount(maxSequentialFailureCount.get());
        sectionLearningSettingsBuilder.setMaxTrainingSequentialFailureCount(maxTrainingSequentialFailureCount.get());
        sectionLearningSettingsBuilder.setMaxPhraseSuccessRepeatCount(maxPhraseSuccessRepeatCount.get());
        sectionLearningSettingsBuilder.setMaxPhraseFailureRepeatCount(maxPhraseFailureRepeatCount.get());
        sectionLearningSettingsBuilder.setMaxBasketSuccessRepeatCount(maxBasketSuccessRepeatCount.get());
        sectionLearningSettingsBuilder.setMaxBasketFailureRepeatCount(maxBasketFailureRepeatCount.get());
        sectionLearningSettingsBuilder.setMaxBasketPhraseSuccessRepeatCount((int) maxBasketPhraseSuccessRepeatCount.get());
        sectionLearningSettingsBuilder.setMaxBasketPhraseFailureRepeatCount((int) maxBasketPhraseFailureRepeatCount.get());
        sectionLearningSettingsBuilder.setMaxOperationalSuggestionFailureCount(maxOperationalSuggestionFailureCount.get());
        sectionLearningSettingsBuilder.setMaxDetectBigFailureCount(maxDetectBigFailureCount.get());
        sectionLearningSettingsBuilder.setMaxHelpDetectBigFailureCount(maxHelpDetectBigFailureCount.get());

        sectionLearningSettingsBuilder.setSuccessPercentage(successPercentage.get());

        // One extra correct-answer playback is set only for ACTIVE_DICTIONARY_REPETITION, whether
        // it came from the section data or from buildSettingsBuilder joining ACTIVE_DICTIONARY
        // with REPETITION.
        sectionLearningSettingsBuilder.setCorrectAnswerAdditionalPlaybackCount(builder.getLearningProgramType() == ExerciseType.ACTIVE_DICTIONARY_REPETITION ? 1 : 0);

        voiceLesonSettingsBuilder.setLearningSettings(sectionLearningSettingsBuilder.build());

        voiceLesonSettingsBuilder.setRecognitionSettings(recognitionSettings);

        // The introduction settings, carrying user, learning and recognition settings, travel
        // inside the PhraseSettings as its extra.
        settingsBuilder.setSectionSettingsExtra(voiceLesonSettingsBuilder.build());

        return settingsBuilder.build();
    }

    /**
     * Read each time a premium recognizer is created.
     */
    final ObservableValue<BillingSession> premiumRecognizerProvider;

    /**
     * Returns the user's selected mode, not the per-section mode that createPhraseSettings
     * derives. Throws if settings has not been received yet.
     */
    public RecognitionMode getWorkMode() {
        return settings.userSettings.workMode;
    }

    /**
     * Application context handed to recognizers, the media player and the typing controller.
     */
    final Context context;

    /**
     * Does nothing for a null session or while overrideSettings is on. Only the first section is
     * applied; for a lesson with three sections, only index 0 updates the preferences. The lesson
     * length is then stored if present.
     */
    public <MANAGER extends LessonSession<?, MANAGER>> void setSettingsFromLesson(MANAGER lessonSession) {
        timber.log.Timber.d("setSettingsFromLesson: for data %1$s", lessonSession);

        if (lessonSession == null || overrideSettings.get()) {
            return;
        }

        if (lessonSession.sections != null && !lessonSession.sections.isEmpty()) {
            applySectionSettings(lessonSession.sections.get(0).settings);
        }
        if (lessonSession.lessonSettings != null) {
            applyLessonSettings(lessonSession.lessonSettings);
        }
    }

    /** The user's learning settings as they change. */
    public Observable<LearningSettings> observeSettings() {
        return settingsStream;
    }

    public void setHeadsetConnected(boolean connected) {
        timber.log.Timber.d("setHeadsetConnected: %b", connected);
        // Volatile, so a flag set from one thread is visible to readers on another.
        headsetConnected = connected;
    }

    public void onSettingsToggled(boolean enabled) {

    }
}
