package city.drill.app.lesson.presenter3;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableBridge;
import city.drill.app.binding.ObservableValue;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.core.lesson.program.model.LessonCommand;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.action.core.PauseType;
import city.drill.app.k0.l.c.b.z.press.PressType;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.data.api.model.TranslationRequest;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.speech.listener.StateListener;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.ExternalRecognition;
import city.drill.app.learning.core.session.HelpType;
import city.drill.app.learning.core.session.PauseReason;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.RecognitionState;
import city.drill.app.flow2.ContentTypeMapper;
import city.drill.app.flow2.ContentTypeResolver;
import city.drill.app.counter.LessonSession;
import city.drill.app.learning.core.session.manager.action.GetLessonResults;
import city.drill.app.recording.request.SetCurrentHintSetGroup;
import city.drill.app.hint.set.HintSetGroup;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.training.presenter.lesson.steps.in.GetRecognizerController;
import city.drill.app.lesson.events.LessonUpdatedEvent;
import city.drill.app.lesson.events.SectionSwitchedEvent;
import city.drill.app.recognition.status.PhraseStateHelper;
import city.drill.app.recognition.status.RecognitionChecks;
import city.drill.app.lesson.main.data.api.model.DefaultLessonSettings;
import city.drill.app.lesson.main.data.api.model.LessonResultsRequest;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.RichTextUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.ValueHolder;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.speech.RecognizerController;
import java.util.concurrent.atomic.AtomicInteger;

import p.i_2;
import p.m_2;

@RetainedFragmentScope
public abstract class LessonPresenter<LESSON_EXTRAS, MANAGER extends LessonSession<LESSON_EXTRAS, MANAGER>> extends LessonViewModel {

    protected Context context;
    Handler handler;
    m_2 subscription;
    MANAGER lessonManager;
    Runnable pendingAction;
    i_2 scheduler;
    private PauseType helpState;

    /**
     * Lets a caller consume commands before they are activated.
     */
    p.p.f_2<CommandType[], Boolean> commandFilter;

    public BooleanObservable initialized = new BooleanObservable(Boolean.FALSE);
    public BooleanObservable actionInProgress = new BooleanObservable(Boolean.FALSE);
    public BooleanObservable repairRestartActive = new BooleanObservable(Boolean.FALSE);
    public BooleanObservable expressSelected = new BooleanObservable(Boolean.FALSE);
    public BooleanObservable checkInternetActive = new BooleanObservable(Boolean.FALSE);
    public BooleanObservable listenAnswerPending = new BooleanObservable(Boolean.FALSE);
    public BooleanObservable isInternetError = new BooleanObservable(Boolean.FALSE);
    public BooleanObservable isAnswerComplete = new BooleanObservable(Boolean.FALSE);
    public BooleanObservable isProcessing = new BooleanObservable(Boolean.FALSE);
    public ObservableValue<Long> remainingTime = new ObservableValue<>(Long.valueOf(-1L));
    public BooleanObservable isWaiting;
    public ObservableValue<ContentType> currentPhrase;
    public BooleanObservable alreadyStopped;
    public BooleanObservable isInputEnabled;
    public ObservableValue<Integer> pauseCountdown;
    public BooleanObservable busy;
    BooleanObservable initializationFlag;
    AtomicInteger pendingInitCount;
    protected final LessonPresenter<LESSON_EXTRAS, MANAGER>.ActionHandler lessonEngine;
    ObservableValue<Integer> currentIndex;
    ObservableValue<Optional<LessonPace>> answerQuestionSubject;

    public void onExplanationLoaded(PhraseTheme a_word, String explanation) {
        // A null explanation counts as a load failure and resets recognition instead of storing
        // anything.
        if (explanation == null) {
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "EXPLANATION_LOADING");
            resetRecognition();

        } else {
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.EXPLANATION_LOADED, explanation);
            lessonManager.setExplanation(a_word, explanation);
        }
    }

    public void setInputEnabled(boolean enabled) {
        isInputEnabled.setValue(enabled);
    }

    public void onPhraseLoaded(PhraseTheme a_word) {
        // A null phrase is a load failure. A loaded phrase is removed from the manager rather than
        // stored.
        if (a_word == null) {
            resetRecognition();
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "PHRASE_LOADING");

        } else {
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.PHRASE_LOADED, a_word);
            lessonManager.removePhrase(a_word);
        }
    }

    public void onTranslationLoaded(PhraseTheme a_word, String translation) {
        if (translation == null) {
            resetRecognition();
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "TRANSLATION_LOADING");

        } else {
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.TRANSLATION_LOADED, translation);
            lessonManager.setTranslation(a_word, translation);
        }
    }

    void handlePlayerError() {
        requestService(LessonCommand.SERVICE_NO_INTERRUPT, LessonCommand.PAUSE_PLAYER_ERROR);
    }

    public void activateCommand(final PressType pressType, CommandType... commands) {
        q.a.c.a("activateCommand: %1$s", commands == null ? null : TextUtils.join(",", commands));
        handler.post(() -> {
            if (!isInteractionAvailable()) return;
            //noinspection ConstantConditions
            boolean ignoreStopped = pressType == PressType.AUTO_IGNORE_STOPPED;
            // setLesson sets isStarted to true when the lesson is null or stopped, so this skips
            // stopped programs unless the press is AUTO_IGNORE_STOPPED.
            if (!isStarted.getValue() || ignoreStopped) {
                // The press is handled only if the command was accepted and the lesson is still
                // active when the callback arrives. That state may have changed after the post.
                sendCommand(isReady -> {
                    if (isReady && isActive.getValue()) {
                        handlePlayPauseClick(pressType);
                    }
                }, commands);
            } else {
                q.a.c.a("activateCommand: learning program is stopped - skipping");
            }
        });
    }

    public void pauseLesson(PauseType pauseType) {
        q.a.c.a("pauseLesson: %1$s", pauseType);
        if (!isActive.getValue()) {
            isPaused.setValue(Boolean.TRUE);
            lessonManager.pause(pauseType);
        }
    }

    public void activateAutoCommand(CommandType... commands) {
        activateCommand(PressType.AUTO, commands);
    }

    void activateAutoCommandIfReady(CommandType... commands) {
        // Once the program is stopped or alreadyStopped is set, a plain AUTO press would be
        // skipped by activateCommand, so the ignore-stopped variant is used instead.
        activateCommand(isStarted.getValue() || alreadyStopped.getValue() ? PressType.AUTO_IGNORE_STOPPED : PressType.AUTO, commands);
    }

    public void activateCommandSafely(CommandType... commands) {
        runAfterPause(() -> {
            //Activate the command only when no command filter consumed it
            if (commandFilter == null || !commandFilter.call(commands)) {
                //VOICE_HELP followed by HELP_EXCLUDE asks to exclude the current phrase
                if (commands[0] == LessonCommand.VOICE_HELP && commands[1] == LessonCommand.HELP_EXCLUDE) {
                    confirmPhraseExclude();
                } else {
                    activateAutoCommand(commands);
                }
            }
        });
    }

    /**
     * When muted, the runnable is parked in pendingAction and runs only after the tutorial stop or
     * pause completes. A later call overwrites an earlier parked action.
     */
    void runAfterPause(Runnable runnable) {
        if (isMuted.getValue()) {
            pendingAction = runnable;
            if (lessonManager.getPhraseStats().isRunning()) {
                stopTutorial(true);
            } else {
                tutorialPause(true, false);
            }
        } else {
            runnable.run();
        }
    }

    /**
     * This runs the action at once when the lesson is active. Otherwise it queues the action and
     * pauses first. Nothing runs while the screen is not visible, and queued actions are likewise
     * replaced by later ones.
     */
    public void callActionEnsurePaused(Runnable action) {
        handler.post(() -> {
            if (!isVisible.getValue()) {
                q.a.c.a("callActionEnsurePaused: learning program interaction is not available. Skipping...");
                return;
            }
            if (isActive.getValue()) {
                action.run();
            } else {
                pendingAction = action;
                pauseLesson(PauseReason.PAUSE_FOR_ACTION);
            }
        });
    }

    public void activateTutorial(final int delayMillis, final HintSetGroup hintSetGroup) {
        q.a.c.a("activateTutorial() called with: delayMillis = %s; hintSetGroup = %s", delayMillis, hintSetGroup);
        // Unlike callActionEnsurePaused, an active lesson runs the action even when not visible.
        // Visibility only decides whether to pause and queue.
        handler.post(() -> {
            Runnable action = () -> {
                dispatch(new SetCurrentHintSetGroup(hintSetGroup));
                pauseCountdown.setValue(delayMillis);
            };
            //Вызывать действие необходимо только при условии аналогично callActionEnsurePause"
            if (isActive.getValue()) {
                action.run();
            } else if (isVisible.getValue()) {
                pendingAction = action;
                pauseLesson(PauseReason.PAUSE_FOR_ACTION);
            }
        });
    }

    /**
     * Repairs speech recognition and text-to-speech, then continues with a single press.
     */
    void activateSingleCommand() {
        // This repairs speech recognition and text-to-speech with default content types. The press
        // happens from the ready callback, after audio initialization.
        repairLesson(true, null, true, null, ignore -> {
            handlePlayPauseClick(PressType.SINGLE);
        });
    }

    public CharSequence createWordClickableText(final CharSequence text, final ContentType contentType) {
        return RichTextUtils.makeClickable(text == null ? "" : text, word -> {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.Word: " + word);
            callActionEnsurePaused(() -> {
                if (contentType != null) {
                    // Program messages and translations are shown in the native language, and
                    // explanations in the foreign one. Every other content type is resolved by
                    // ContentTypeResolver.
                    ContentKind kind = ArrayUtils.contains(contentType, new ContentType[]{FeedbackType.PROGRAM_MESSAGE, FeedbackType.TRANSLATION, FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND}) ? ContentKind.NATIVE
                            : (contentType == FeedbackType.EXPLANATION) ? ContentKind.FOREIGN : ContentTypeResolver.selectNative(contentType);
                    // The term language is the language of the tapped word, and the definition
                    // goes into the other course language.
                    String termLanguage = kind == ContentKind.FOREIGN ? lessonManager.course.foreignLanguage : lessonManager.course.nativeLanguage;
                    String definitionLanguage = kind == ContentKind.FOREIGN ? lessonManager.course.nativeLanguage : lessonManager.course.foreignLanguage;
                    // The word is lowercased so lookups do not depend on capitalization at
                    // sentence starts.
                    requestAction(LessonScreenModel.Action.CHECK_INITIAL_FORM_AND_LOAD_ADVANCED_TRANSLATION, termLanguage, new TranslationRequest(word.toLowerCase(), termLanguage, definitionLanguage));
                }
            });
        });
    }

    public void cancel() {
        repairRestartActive.setValue(Boolean.FALSE);
        // The cancelled notification is sent only when a repair subscription was actually pending,
        // so a repeated cancel is silent.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
            requestAction(LessonEvent.REPAIR_CANCELLED_NOTIFICATION);
        }
    }

    void repairLesson(boolean toggleSpeechRecognition, final ContentType recognitionContentType,
                              final boolean repairTTS,
                      final ContentType ttsContentType,
                              p.p.b<Boolean> readyCallback) {
        q.a.c.a("repair: repairSpeechRecognition=%1$b; repairTextToSpeech=%2$b; textToSpeechContentType=%3$s",
                toggleSpeechRecognition, repairTTS, ttsContentType);
        if (toggleSpeechRecognition) {
            RecognizerController recognizerController = execute(new GetRecognizerController(
                    ContentTypeResolver.isProgramMessage(recognitionContentType) ? RecognitionMode.RECOGNITION : lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.workMode,
                    lessonManager.course,
                    lessonManager.getSectionSettings().sectionSettingsExtra.recognitionSettings)).f();
            recognizerController.reset();
            lessonManager.toggleAudio(false, recognizerController, context);
        }
        // Resetting initialized to false and expecting one init event makes the subscription below
        // wait for this new preparation rather than an earlier ready state.
        if (repairTTS) {
            initialized.setValue(Boolean.FALSE);
            pendingInitCount.set(1);
            lessonManager.prepareAudio(context);
        }

        //Waits for the audio to be initialized before the content type is restored
        addSubscription(ObservableBridge.asRxObservable(initialized)
                .Q(isInitialized -> isInitialized).b1(1).x0(p.n.b.a.c())
                .M(a -> {
                    if (repairTTS) {
                        // With no explicit type, the type is derived from the current learning
                        // program.
                        ContentType targetContentType = ttsContentType == null ? ContentTypeMapper.toContentType(lessonManager.shutdown().learningProgramType) : ttsContentType;
                        lessonManager.setContentType(targetContentType);
                    }
                })
                .U0(readyCallback));
    }

    public j.c.k0.b subscribeOperationalSuggestion(j.c.i_2<Integer> available) {
        // The suggestion flag is true only while the lesson has failed and the operational
        // suggestion help is on with a positive available count. Without that help type the count
        // is treated as 0.
        return j.c.i_2.z(isFailed.toFlowable2(), lessonItems.toFlowable2()
                        .F1(optional -> optional.contains(HelpType.OPERATIONAL_SUGGESTION) ? available : j.c.i_2.P0(0)),
                (a, b) -> a && b > 0).y1(isAutoPlay.asConsumer());
    }

    public enum LessonEvent {
        UPDATE_TIME,
        SECTION_SWITCHED_NOTIFICATION,
        GOOGLE_PLAY_SERVICES_ERROR_NOTIFICATION,
        SPEECH_RECOGNITION_ERROR_NOTIFICATION,
        TEXT_TO_SPEECH_ERROR_NOTIFICATION,
        MEDIA_PLAYER_ERROR_NOTIFICATION,
        MEDIA_RECORDER_ERROR_NOTIFICATION,
        LOAD_PHRASE,
        LOAD_TRANSLATION,
        LOAD_EXPLANATION,
        REPAIR_AUTO_RESTART_REMAINING_TIME_NOTIFICATION,
        REPAIR_CANCELLED_NOTIFICATION,
        CHECK_INTERNET_STATUS,
        SAVE_LESSON_STATE
    }

    void checkInternetStatus(final CommandType[] startCommand, final CommandType[] stopCommand) {
        q.a.c.a("checkInternetStatus() called with: internetConnectionRestoredCommand = [%s]; checkStatusCancelledCommand = [%s]",
                startCommand == null ? "" : StringUtils.join(",", startCommand),
                stopCommand == null ? "" : StringUtils.join(",", stopCommand));
        checkInternetActive.setValue(Boolean.TRUE);
        // Guard so that only the first of onStart or onStop fires a command. Both callbacks cannot
        // dispatch for one check.
        final ValueHolder<Boolean> checked = new ValueHolder<>(Boolean.FALSE);
        requestAction(LessonEvent.CHECK_INTERNET_STATUS, new StateListener() {
            @Override
            public void onStart() {
                // The cancel path also requires that the check is still marked active, and it
                // resets the engine's lessonIndex to 0 before sending stopCommand.
                if (!checked.getValue() && checkInternetActive.getValue()) {
                    lessonEngine.lessonIndex = 0;
                    checked.setValue(Boolean.TRUE);
                    q.a.c.a("checkInternetStatus: internet connection check cancelled");
                    activateAutoCommand(stopCommand);
                }
            }

            @Override
            public void onStop() {
                if (!checked.getValue()) {
                    checked.setValue(Boolean.TRUE);
                    q.a.c.a("checkInternetStatus: internet connection gained");
                    activateAutoCommand(startCommand);
                }
            }
        });
    }

    /**
     * The express lesson is only available after the first lesson.
     */
    public void selectExpressLesson() {
        q.a.c.a("selectExpressLesson");
        // Lesson numbers up to 1 get a notification instead. Otherwise the user must confirm
        // stopping the current lesson before the express pace is applied.
        if (lessonManager.lessonSettings.lessonNumber > 1) {
            subscribe(
                    confirmStopLesson().E(PredicateFactory.identityPredicate()).B(l -> checkLessonLength(LessonPace.EXPRESS)),
                    ignored -> handlePlayPauseClick(PressType.SINGLE)

            );
        } else {
            requestAction(LessonScreenModel.Action.EXPRESS_LESSON_NOT_AVAILABLE_NOTIFICATION);
        }
    }

    protected j.c.d0<Boolean> sendLessonResults() {
        return doSendLessonResults(false);
    }

    /**
     * The request bundles course, start date, section, phrase and statistics results with settings
     * and extras. The force flag is passed unchanged to processLessonResults.
     */
    protected j.c.d0<Boolean> doSendLessonResults(boolean force) {
        q.a.c.a("sendLessonResults() called");
        return execute(new GetLessonResults()).N(list -> new LessonResultsRequest<>(lessonManager.course, getLessonStartDate(),
                        lessonManager.getSectionResults(), list, lessonManager.getPhraseResults(), lessonManager.getStatistics(),
                        lessonManager.lessonSettings, lessonManager.getLessonExtras()))
                .F(request -> execute(request).F(sent -> processLessonResults(request, sent, force)));
    }

    public void setCommandFilter(p.p.f_2<CommandType[], Boolean> commandFilter) {
        this.commandFilter = commandFilter;
    }

    public j.c.k0.b subscribeAvailability(j.c.i_2<Boolean> background) {
        final j.c.k0.a subscriptions = new j.c.k0.a();

        // Visibility requires all six inputs at once: initialized, no action in progress, no
        // pending listen-answer, not paused, not loading, and background allowed. Any single
        // change recomputes it.
        subscriptions.b(j.c.i_2.D(
                initialized.toFlowable2().m0(a -> q.a.c.a("availability: initialized %1$b", a)),
                actionInProgress.toFlowable2().m0(a -> q.a.c.a("availability: switching %1$b", a)),
                listenAnswerPending.toFlowable2().m0(a -> q.a.c.a("availability: serviceNoInterrupt %1$b", a)),
                isPaused.toFlowable2().m0(a -> q.a.c.a("availability: pausing %1$b", a)),
                isLoading.toFlowable2().m0(a -> q.a.c.a("availability: resuming %1$b", a)),
                background.m0(a -> q.a.c.a("availability: external allowed %1$b", a)),
                (a, b, c, d, e, f) -> a && !b && !c && !d && !e && f
        ).m0(a -> q.a.c.a("availability: %1$b", a)).y1(isVisible.asConsumer()));

        // Buttons depend only on initialization and background permission, so they can be enabled
        // while visibility is still off.
        subscriptions.b(j.c.i_2.z(
                initialized.toFlowable2().m0(a -> q.a.c.a("programInteractionButtonsEnabled: initialized %b", a)),
                background.m0(a -> q.a.c.a("programInteractionButtonsEnabled: external allowed %b", a)),
                (a, b) -> a && b)
                .m0(a -> q.a.c.a("programInteractionButtonsEnabled: %b", a)).y1(isEnabled.asConsumer()));

        return subscriptions;
    }

    /**
     * All work is deferred into the Completable, so nothing is reset until it is subscribed, and
     * it runs on the given scheduler.
     */
    public j.c.b setLesson(final MANAGER lesson) {
        q.a.c.a("setLesson: for data %1$s", lesson);
        return j.c.b.o(() -> {
            initialized.setValue(Boolean.FALSE);
            initializationFlag.setValue(Boolean.FALSE);
            isInternetError.setValue(Boolean.FALSE);
            isAnswerComplete.setValue(Boolean.FALSE);
            actionInProgress.setValue(Boolean.FALSE);
            listenAnswerPending.setValue(Boolean.FALSE);
            isProcessing.setValue(Boolean.FALSE);
            isWaiting.setValue(Boolean.FALSE);
            checkInternetActive.setValue(Boolean.FALSE);
            lessonWords.setValue(Optional.empty());
            lessonActions.setValue(Optional.empty());
            // A queued action from the previous lesson must not run against the new one.
            pendingAction = null;
            lessonEngine.reset2();
            lessonManager.load(lesson, ControllerState.FULL);
            postEvent(new LessonUpdatedEvent<>(lessonManager));
            // A null lesson counts as stopped, which makes later activateCommand calls skip unless
            // they ignore the stopped state.
            isStarted.setValue(lesson == null || lesson.isStopped());
            // Section-derived values fall back to empty or false when section settings or their
            // extras are missing, so a lesson without sections loads without errors.
            recognitionModes.setValue(Optional.ofNullable(lessonManager.getSectionSettings() != null && lessonManager.getSectionSettings().sectionSettingsExtra != null ? lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.workMode : null));
            lessonItems.setValue(Optional.ofNullable(lessonManager.getSectionSettings() != null && lessonManager.getSectionSettings().sectionSettingsExtra != null ? lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.helpType : null));
            busy.setValue(lessonManager.getSectionSettings() != null && lessonManager.getSectionSettings().sectionSettingsExtra != null ? lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.speechRecognitionCorrectionEnabled : false);
            sessionInfos.setValue(Optional.ofNullable(lessonManager.getSectionSettings() == null ? null : lessonManager.getSectionSettings().sectionType));
            isKeyboardTyping.setValue(Boolean.FALSE);
            isFailed.setValue(Boolean.FALSE);
            isHighlighted.setValue(Boolean.FALSE);
            isFocused.setValue(Boolean.FALSE);
            isMuted.setValue(Boolean.FALSE);
            isFocused.setValue(Boolean.FALSE);
            helpState = null;
            isActive.setValue(Boolean.TRUE);
            answerRelayA.clear();
            // The recognition display is cleared with an empty state for the current index before
            // new input arrives.
            PhraseStateHelper.applyRecognitionState(new RecognitionState.Builder().build(), currentIndex.getValue(), currentIndex.getValue(), lessonManager, this);
            isEvaluated.setValue(Boolean.FALSE);
            expressSelected.setValue(Boolean.FALSE);
            isPendingResult.setValue(Boolean.FALSE);
            remainingTime.setValue(-1L);
            answerQuestionSubject.setValue(lesson != null && lesson.lessonSettings != null ? Optional.ofNullable(lesson.lessonSettings.lessonType) : Optional.empty());
            // Two initialization events are expected for a fresh lesson, whereas repairLesson
            // expects only one.
            pendingInitCount.set(2);

            // With a learning program, alreadyStopped follows whether this is the first section.
            // Without one, the state is saved and alreadyStopped is forced to true.
            if (lesson != null && lesson.hasLearningProgram()) {
                alreadyStopped.setValue(lesson.isFirstSection());
            } else {
                if (lessonManager.getDatabaseFile()) {
                    postEvent(new SectionSwitchedEvent(lessonManager.shutdown()));
                }
                if (lesson != null) {
                    requestAction(LessonEvent.SAVE_LESSON_STATE, lessonManager.getState(ControllerState.FULL));
                    answerRelayA.setValue(lesson.course.name);
                }
                alreadyStopped.setValue(Boolean.TRUE);
            }

            if (lesson != null) {
                // A null lesson completes immediately without preparing any section.
                return prepareSection3(lesson.hasLearningProgram());
            }

            return j.c.b.k();
        }).M(i.a.a.a.e_2.h(scheduler));
    }

    j.c.d0<ExternalRecognition> createLessonStream(RecognizerController controller) {
        return controller.usesSystemRecognizer() ? RecognitionChecks.combineStatusesAndHandleProblems(this, context,
                RecognitionChecks.checkSdkAndRequestStatus(this),
                RecognitionChecks.checkRecordAudioPermission(context)) :
                RecognitionChecks.combineStatusesAndHandleProblems(this, context,
                RecognitionChecks.checkSdkAndRequestStatus(this));
    }

    /**
     * This variant also checks the Google app, and it delays the microphone check until the lesson
     * is active. Non-system recognizers skip the permission and app checks.
     */
    j.c.d0<ExternalRecognition> createLessonStreamWithAutoPause(RecognizerController controller) {
        return controller.usesSystemRecognizer() ? RecognitionChecks.combineStatusesAndHandleProblems(this, context,
                RecognitionChecks.checkSdkAndRequestStatus(this),
                RecognitionChecks.checkGoogleAppAvailable(context),
                RecognitionChecks.checkRecordAudioPermission(context),
                RecognitionChecks.checkMicrophoneAvailable().w(isActive.toFlowable2().t0(active -> active).w0())) :
                RecognitionChecks.combineStatusesAndHandleProblems(this, context,
                        RecognitionChecks.checkSdkAndRequestStatus(this),
                RecognitionChecks.checkMicrophoneAvailable().w(isActive.toFlowable2().t0(active -> active).w0()));
    }

    public void setLessonDuration(int duration) {
        q.a.c.a("setLessonDuration: custom lesson duration %d is selected", duration);
        subscribe(confirmStopLesson().E(PredicateFactory.identityPredicate()).B(confirmed -> {
            LessonSettings lessonSettings = lessonManager.lessonSettings;
            // Missing lesson settings fall back to defaults, so a stop value is always available
            // for the new step.
            LessonSettings settings = lessonSettings == null ? new DefaultLessonSettings.Builder().build() : lessonSettings;
            return createLessonStep(duration, LessonPace.REGULAR, settings.getStopValue());
        }), ignored -> handlePlayPauseClick(PressType.SINGLE));
    }

    j.c.d0<ExternalRecognition> createBaseStream() {
        return RecognitionChecks.combineStatusesAndHandleProblems(this, context,
                RecognitionChecks.checkSdkAndRequestStatus(this),
                RecognitionChecks.checkMicrophoneAvailable().w(isActive.toFlowable2().t0(active -> active).w0()));
    }

    public void setLessonWord(CharSequence lessonWord, ContentType contentType) {
        currentPhrase.setValue(contentType);
        nextRelay.setValue(StringUtils.normalize(lessonManager.getLanguageCode(contentType)));
        // The clickable text is built from the stored content type, so word taps use the same
        // language mapping as the language code set above.
        sequenceTrigger.setValue(createWordClickableText(lessonWord, currentPhrase.getValue()));
    }
}
