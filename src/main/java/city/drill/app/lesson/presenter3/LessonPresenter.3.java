package city.drill.app.lesson.presenter3;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.data.api.translation.TranslationResponse;
import city.drill.app.data.api.model.TranslationRequest;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.k0.e.a.a.request.ExitRequest;
import city.drill.app.feature.app.rx.schedulers.AppSchedulers;
import city.drill.app.feature.audio.data.model.AudioVoice;
import city.drill.app.bottombar.BottomBarCommand;
import city.drill.app.bottombar.VoiceCommandItem;
import city.drill.app.feature.lesson.command.settings.type.LessonType;
import city.drill.app.feature.lesson.command.voice.PlaybackAction;
import city.drill.app.feature.lesson.command.voice.VoiceCommand;
import city.drill.app.k0.l.c.b.z.press.PressType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.action.core.PauseType;
import city.drill.app.recognition.CompleteRecognition;
import city.drill.app.recognition.ReactivateRecognition;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.training.request.IsStandaloneActivityRequest;
import city.drill.app.settings.request.GetLessonSettingsRequest;
import city.drill.app.lesson.player.command.ActivateVoiceCommand;
import city.drill.app.lesson.player.command.ShowTranslationDetailsCommand;
import city.drill.app.rate.request.RateIfNecessaryRequest;
import city.drill.app.schedule.event.TaskCompletedEvent;
import city.drill.app.lesson.main.data.api.lesson.LessonLength;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.phrase.result.LessonConfig;
import city.drill.app.recognition.result.InputType;
import city.drill.app.training.core.model.LessonPauseType;
import city.drill.app.recognition.result.ProgramTimings;
import city.drill.app.training.core.model.Recognition;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.lesson.presenter3.LessonManager;
import city.drill.app.recording.config.event.StopRecordingRequested;
import city.drill.app.recording.request.GetCurrentHintSetGroup;
import city.drill.app.training.core.model.mapping.ContentKindResolver;
import city.drill.app.flow2.ContentTypeMapper;
import city.drill.app.hint.set.HintSetGroup;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.analytics.EventTracker;

import f.g.a.y;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import j.c.b;
import j.c.d0;
import j.c.n_2;
import p.m_2;
import p.p.h_2;

@RetainedFragmentScope
public abstract class LessonPresenter<LESSON_EXTRAS, MANAGER extends LessonManager<LESSON_EXTRAS, MANAGER>>
        extends LessonViewModel
{
    // Hint groups for which the recognize button resumes playback instead
    public static final Set<HintSetGroup> HINT_GROUPS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            new HintSetGroup[0])));
    m_2 subscription;
    public BooleanObservable initialized = new BooleanObservable(false);
    public BooleanObservable commandInProgress = new BooleanObservable(false);
    public BooleanObservable alreadyStopped;
    public BooleanObservable busy;
    y eventBus;
    private PauseType helpState;
    Handler handler;
    HandlerThread handlerThread;
    ObservableValue<Optional<LessonType>> answerQuestionSubject;
    h_2<PhraseTheme, ContentType, AudioVoice, Uri>
            alternativesResolver;
    MANAGER lessonManager;

    @Override
    public void onMuteClicked(View v)
    {
        q.a.c.a("onPlayPauseClicked() called with: v = %s", v);
        EventTracker.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getModelName() + ".PlayPause");
        if (!isInteractionAvailable())
        {
            return;
        }

        // While a pause is in progress the click is deferred until it finishes so the two do not
        // overlap.
        if (isPausing.get())
        {
            runAfterPause(() -> handlePlayPauseClick(PressType.SINGLE));
        }
        else
        {
            handlePlayPauseClick(PressType.SINGLE);
        }
    }

    public ProgramTimings buildLessonConfig(long time)
    {
        // Returns null, not empty timings, when no lesson settings are loaded; callers must check
        // for null.
        if (lessonManager.lessonSettings == null)
        {
            return null;
        }
        final ProgramTimings.Builder builder = new ProgramTimings.Builder();
        builder.setElapsedDuration(lessonManager.getElapsedDuration());
        builder.setRemainingDuration(lessonManager.getRemainingDuration());
        builder.setTotalDuration(lessonManager.lessonSettings.resolveLessonLength());
        return builder.build();
    }

    @Override
    public void onPromptClicked(View v)
    {
        q.a.c.a("onPromptClicked");
        EventTracker.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.Prompt");
        if (!isInteractionAvailable())
        {
            return;
        }
        activateAutoCommand(VoiceCommand.HELP_ON_DEMAND);
    }

    public Pair<PhraseTheme, Recognition.RecognitionData> createRecognitionRequest(ContentType contentType,
                                                                                  int index,
                                                                                  boolean firstOption,
                                                                                  boolean secondOption,
                                                                                  boolean thirdOption,
                                                                                  boolean fourthOption,
                                                                                  PlaybackAction[] actions)
    {
        return LessonRecognitionFactory.PhraseStateHelper.getRecognitionDataFromEventLog(
                contentType,
                index,
                firstOption,
                secondOption,
                thirdOption,
                fourthOption,
                actions,
                lessonManager,
                eventBus
        );
    }

    @Override
    public void onRetryClicked(View v)
    {
        if (!isInteractionAvailable())
        {
            return;
        }

        if (isEditing.get())
        {
            EventTracker.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.ManualRecognitionResultEdit");
            activateAutoCommand(VoiceCommand.SERVICE_NO_INTERRUPT, VoiceCommand.TYPE_TEXT_ON_DEMAND);
        }
        else
        {
            EventTracker.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.WrongRecognitionResultEdit");
            super.onRetryClicked(v);
        }
    }

    @Override
    public void onNextClicked(View v)
    {
        q.a.c.a("onRecognizeOnDemandClicked");
        EventTracker.trackScreenEvent(EventCategory.USER_INTERACTION,
                EventAction.BUTTON_CLICK,
                isAnswering.get() ? "Lesson.StopRecording" : "Lesson.RecognizeOnDemand");
        if (!isInteractionAvailable())
        {
            return;
        }

        // Clicks before the step is completed are ignored.
        if (!isStepCompleted.get())
        {
            q.a.c.h("onRecognizeOnDemandClicked: ignoring incorrect click");
            return;
        }
        // The hint group is fetched before deciding, and the chosen action runs only after any
        // pause finishes; the branches are checked in order, so answering wins over recognizing,
        // and so on.
        subscribeSingle(request(new GetCurrentHintSetGroup()), hintGroup -> {
            boolean autoPlay = isMuted.get() && HINT_GROUPS.contains(hintGroup);
            runAfterPause(() -> {
                if (autoPlay)
                {
                    handlePlayPauseClick(PressType.AUTO);
                }
                else if (isAnswering.get())
                {
                    postEvent(new StopRecordingRequested());
                }
                else if (isRecognizing.get())
                {
                    // While recording, recognition is restarted; otherwise the current recognition
                    // is finished.
                    if (isRecording.get())
                    {
                        sendCommand(new ReactivateRecognition(ReactivateRecognition.ActivationType.BUTTON));
                    }
                    else
                    {
                        sendCommand(new CompleteRecognition());
                    }
                }
                else if (isDone.get())
                {
                    activateAutoCommand(VoiceCommand.SERVICE_NO_INTERRUPT, VoiceCommand.RECOGNIZE_ON_DEMAND);
                }
                else if (isReady.get())
                {
                    if (ContentKindResolver.selectNative(recognitionState.get()) == ContentKind.NATIVE)
                    {
                        activateAutoCommand(VoiceCommand.VOICE_HELP, VoiceCommand.HELP_TRAIN_TRANSLATION);
                    }
                    else
                    {
                        activateAutoCommand(VoiceCommand.VOICE_HELP, VoiceCommand.HELP_TRAIN_ORIGINAL);
                    }
                }
                else if (isBusy.get())
                {
                    if (ContentKindResolver.selectNative(recognitionState.get()) == ContentKind.NATIVE)
                    {
                        // When playback is paused or stopped the pause-on-done variant is used so
                        // playback does not resume after the help.
                        activateAutoCommand(VoiceCommand.VOICE_HELP, !isPaused.get() && !isStopped.get() ? VoiceCommand.HELP_TRAIN_TRANSLATION_PRONUNCIATION : VoiceCommand.HELP_TRAIN_TRANSLATION_PRONUNCIATION_PAUSE_ON_DONE);
                    }
                    else
                    {
                        activateAutoCommand(VoiceCommand.VOICE_HELP, !isPaused.get() && !isStopped.get() ? VoiceCommand.HELP_TRAIN_ORIGINAL_PRONUNCIATION : VoiceCommand.HELP_TRAIN_ORIGINAL_PRONUNCIATION_PAUSE_ON_DONE);
                    }
                }
            });
        });
    }

    protected d0<Boolean> shouldAutoResume(LessonRecord<LESSON_EXTRAS> record, boolean alreadyAutoResumed, boolean lessonStarted)
    {
        // Asking for a rating is only done on an auto-resume before the lesson has started and
        // only after lesson number 5; otherwise this step completes immediately.
        return (alreadyAutoResumed && !lessonStarted && getManager().lessonSettings.lessonNumber > 5L ?
                request(new RateIfNecessaryRequest()).L() : b.k())
            .i(alreadyAutoResumed ? request(new IsStandaloneActivityRequest()).F(shouldAutoResumeAction -> shouldAutoResumeAction.booleanValue() ?
                        d0.M(Boolean.valueOf(alreadyAutoResumed)) :
                        b.B(() -> postEvent(new TaskCompletedEvent(false))).i(request(new ExitRequest()))) :
                    d0.M(Boolean.valueOf(alreadyAutoResumed)));
    }

    @Override
    public void shutdown()
    {
        super.shutdown();

        // The subscription is cleared after unsubscribing so a second shutdown call does not
        // unsubscribe it again.
        if (this.subscription != null)
        {
            this.subscription.unsubscribe();
            this.subscription = null;
        }

        lessonManager.release();

        if (this.handler != null)
        {
            // Pending posted clicks are dropped before the thread quits; isShutdown inside the
            // posted block catches any that already started.
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.handlerThread != null)
        {
            this.handlerThread.quit();
        }
    }

    @Override
    public void onKnowClicked(View v)
    {
        q.a.c.a("onReplayClicked");
        EventTracker.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.Replay");
        if (!isInteractionAvailable())
        {
            return;
        }

        // Replay is only valid once a final result exists.
        if (!isFinalResult.get())
        {
            q.a.c.h("onReplayClicked: ignoring incorrect click");
            return;
        }
        runAfterPause(() -> {
            // Foreign when the recognition state resolves to foreign content, or when typing on
            // the keyboard in a program whose learning type maps to foreign.
            boolean foreign = ContentKindResolver.selectNative(recognitionState.get()) == ContentKind.FOREIGN
                    || recognitionModes.get().contains(RecognitionMode.KEYBOARD_TYPING) && ContentTypeMapper.toContentType(
                    lessonManager.getPhraseSelectionRequest().learningProgramType) == ContentKind.FOREIGN;
            if (!isPaused.get() && !isStopped.get())
            {
                activateAutoCommand(VoiceCommand.VOICE_HELP, foreign ? VoiceCommand.HELP_ORIGINAL : VoiceCommand.HELP_TRANSLATION);
            }
            else
            {
                activateAutoCommand(VoiceCommand.VOICE_HELP, foreign ? VoiceCommand.HELP_ORIGINAL_PAUSE_ON_DONE : VoiceCommand.HELP_TRANSLATION_PAUSE_ON_DONE);
            }
        });
    }

    protected n_2<Boolean> loadNextLesson2(d0<Optional<MANAGER>> managerSingle)
    {
        // An empty Optional completes without emitting, so no lesson is set and no value is
        // produced.
        return managerSingle.E(Optional::isPresent)
                .K(Optional::get)
                .B(manager -> setLesson(manager).h(n_2.H(() -> (Boolean) initialized.get())))
                .A(AppSchedulers.main())
                .i(trackLoading("loadingNextLesson"));
    }

    @Override
    public void onForgotClicked(View v)
    {
        q.a.c.a("onStopClicked");
        EventTracker.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.Stop");
        if (!isInteractionAvailable())
        {
            return;
        }

        // During background loading the stop must succeed first; then the lesson is synced on the
        // main scheduler before the exit request.
        subscribeCompletable((isBackgroundLoading.get() ? checkStopSucceeded() : d0.M(Boolean.TRUE))
                .F(result -> lessonSync.sync().t0(AppSchedulers.main())
                        .w0())
                .F(result -> request(new ExitRequest(true)))
                .L());
    }

    public void handlePlayPauseClick(PressType pressType)
    {
        q.a.c.a("handlePlayPauseClick: clickType=%s; thread=%s", pressType, Thread.currentThread().getName());
        // All play/pause handling is posted to the handler thread, so clicks are serialized there;
        // the shutdown and interaction checks are repeated inside because state may change between
        // posting and running.
        handler.post(() -> {
            if (isShutdown())
            {
                return;
            }
            if (!isInteractionAvailable())
            {
                return;
            }

            cancelRepair();

            boolean ignoreStopped = pressType == PressType.AUTO_IGNORE_STOPPED;

            // Only an initialized lesson that is not started is driven from here;
            // AUTO_IGNORE_STOPPED bypasses the started check so an automatic press can act even
            // when the started flag is set.
            if ((Boolean) initialized.get() && (!isStarted.get() || ignoreStopped))
            {
                // This branch means playback is active, so every press type maps to a pause or
                // help request; the else branch below handles resuming.
                if (!isPaused.get() && !isStopped.get())
                {
                    switch (pressType)
                    {
                        case LONG:
                        {
                            // A long press while a command is running resumes instead of pausing,
                            // but only when RECORD is among the available actions; a null action
                            // list falls through to the quiet pause.
                            if ((Boolean) commandInProgress.get() && lessonManager.getAvailableActions() != null &&
                                    lessonManager.getAvailableActions().contains(PlaybackAction.RECORD))
                            {
                                requestService(VoiceCommand.SERVICE_NO_INTERRUPT, VoiceCommand.RESUME);
                            }
                            else
                            {
                                boolean useSignal = lessonManager.getSectionSettings()
                                        .sectionSettingsExtra.userSettings.voiceCommandRequestType == InputType.SIGNAL;
                                switchToCommandQuiet(null, useSignal,
                                        VoiceCommand.SERVICE_NO_INTERRUPT,
                                        VoiceCommand.PAUSE_MANUAL_LONG);
                            }
                            break;
                        }
                        case SINGLE_HEADSET:
                        {
                            // In these recognition modes the headset press has no recognition to
                            // restart, so it always ends in a pause request, using the alternate
                            // long-pause command.
                            boolean isSilentMode = ArrayUtils.contains(recognitionModes.get().get(),
                                    new RecognitionMode[]{RecognitionMode.NO_RECOGNITION,
                                    RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
                                    RecognitionMode.RECORDING_NO_RECOGNITION,
                                    RecognitionMode.KEYBOARD_TYPING});
                            if (!isSilentMode)
                            {
                                // A headset press while typing foreign text with slow
                                // pronunciation off plays the original phrase instead of pausing;
                                // each matched case breaks out so no pause is requested
                                // afterwards.
                                if (!(Boolean) commandInProgress.get() && isKeyboardTyping.get() && isRecognizing.get() && !isRecording.get() &&
                                        !lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.slowPronunciationEnabled &&
                                        ContentTypeMapper.toContentType(lessonManager.getPhraseSelectionRequest().learningProgramType) == ContentKind.FOREIGN)
                                {
                                    sendCommand(new ActivateVoiceCommand(VoiceCommand.VOICE_HELP, VoiceCommand.HELP_ORIGINAL));
                                    break;
                                }
                                else if (isRecognizing.get() && isRecording.get())
                                {
                                    sendCommand(new ReactivateRecognition(ReactivateRecognition.ActivationType.HEADSET));
                                    break;
                                }
                            }
                            requestService(VoiceCommand.SERVICE_NO_INTERRUPT,
                                    isSilentMode ? VoiceCommand.PAUSE_MANUAL_LONG_ALTERNATE : VoiceCommand.PAUSE_MANUAL_LONG);
                            break;
                        }
                        case DOUBLE_HEADSET:
                        {
                            requestService(VoiceCommand.SERVICE_NO_INTERRUPT, VoiceCommand.HELP_REPEAT);
                            break;
                        }
                        case SINGLE:
                        {
                            requestService(VoiceCommand.SERVICE_NO_INTERRUPT, VoiceCommand.PAUSE_MANUAL);
                            break;
                        }
                    }
                }
                else
                {
                    // Stays 0 unless a resume from pause falls within maxPauseToCountLength, in
                    // which case the elapsed pause time is added to lesson time.
                    long pauseToCountAdjust = 0;
                    PhraseSelectionRequest selectionRequest = lessonManager.getPhraseSelectionRequest();
                    // The f() calls block until the section and lesson settings arrive, which is
                    // tolerable only because this runs on the handler thread, not the main thread.
                    PhraseSettings phraseSettings = (PhraseSettings) request(new SectionRequests.GetSectionSettings(
                            lessonManager.course,
                            selectionRequest)).f();
                    // Loading is shown only when resuming from a pause, not when starting after a
                    // stop.
                    isLoading.set(isPaused.get());
                    recognitionModes.set(Optional.ofNullable(phraseSettings.sectionSettingsExtra.userSettings.workMode));
                    helpType.set(Optional.ofNullable(phraseSettings.sectionSettingsExtra.userSettings.
                            helpType));
                    sectionType.set(Optional.ofNullable(phraseSettings.sectionType));

                    LessonSettings currentSettings = lessonManager.lessonSettings;
                    // With no current lesson settings, a default-built LessonSettings is sent so
                    // the request always has a value to work from.
                    LessonSettings settings = (LessonSettings) request(new GetLessonSettingsRequest<>
                            (currentSettings == null ?
                                    new LessonSettings.Builder().build() :
                                    currentSettings)).f();

                    // A stopped lesson is started as a new section and the flag is cleared;
                    // AUTO_IGNORE_STOPPED skips this and goes down the resume path instead.
                    if ((Boolean) alreadyStopped.get() && !ignoreStopped)
                    {
                        lessonManager.startSection(settings, phraseSettings, alternativesResolver);
                        alreadyStopped.set(false);

                        EventTracker.trackScreenEvent(EventCategory.LESSON, EventAction.SECTION_START, new LessonConfig(settings, phraseSettings));
                    }
                    else
                    {
                        switch (pressType)
                        {
                            case LONG:
                            {
                                requestService(VoiceCommand.SERVICE_NO_INTERRUPT, VoiceCommand.RESUME_MANUAL_LONG);
                                break;
                            }
                            case SINGLE_HEADSET:
                            {
                                boolean isSilentMode = ArrayUtils.contains(recognitionModes.get().get(),
                                        new RecognitionMode[]{RecognitionMode.NO_RECOGNITION,
                                        RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
                                        RecognitionMode.RECORDING_NO_RECOGNITION,
                                        RecognitionMode.KEYBOARD_TYPING});
                                requestService(VoiceCommand.SERVICE_NO_INTERRUPT,
                                        isSilentMode ? VoiceCommand.RESUME_MANUAL_LONG_ALTERNATE : VoiceCommand.RESUME_MANUAL_LONG);
                                break;
                            }
                            case DOUBLE_HEADSET:
                            {
                                requestService(VoiceCommand.SERVICE_NO_INTERRUPT, VoiceCommand.HELP_REPEAT);
                                break;
                            }
                            case SINGLE:
                            {
                                requestService(VoiceCommand.SERVICE_NO_INTERRUPT, VoiceCommand.RESUME);
                                break;
                            }
                        }

                        // lessonManager.resume is called only when the lesson was paused, even
                        // though a resume command was already requested for every press type
                        // above.
                        if (isPaused.get())
                        {
                            // A short pause since the last event still counts toward the lesson time
                            if (!ArrayUtils.contains(helpState, new PauseType[]{LessonPauseType.MENU_OPENING, LessonPauseType.CONNECTION_SPEED_TEST}) && !ignoreStopped)
                            {
                                List<TrainingEvent> events = lessonManager.getEventLog();
                                if (!ListUtils.isEmpty(events))
                                {
                                    // The time of the last logged event stands in for the start of
                                    // the pause. Example: last event 4000 ms ago with a 5000 ms
                                    // limit gives an adjustment of 4000; 6000 ms ago gives 0.
                                    Date lastPause = events.get(events.size() - 1).getDate();
                                    // Clamped at 0 so a clock moved backwards cannot yield a
                                    // negative adjustment.
                                    long timeElapsedMs = Math.max(0, System.currentTimeMillis() - lastPause.getTime());
                                    if (timeElapsedMs <= phraseSettings.sectionSettingsExtra.maxPauseToCountLength)
                                    {
                                        q.a.c.a("handlePlayPauseClick: resumed program within maxPauseToCountLength threshold. Appending difference %dms", timeElapsedMs);

                                        pauseToCountAdjust = timeElapsedMs;
                                    }
                                    else
                                    {
                                        q.a.c.a("handlePlayPauseClick: resumed program after the maxPauseToCountLength threshold. Ignoring difference %dms", timeElapsedMs);
                                    }
                                }
                            }

                            lessonManager.resume(settings, phraseSettings, alternativesResolver, pauseToCountAdjust, ignoreStopped);
                        }
                    }
                }
            }
            else if ((Boolean) alreadyStopped.get())
            {
                // When stopped but not in a startable state, the lesson length is checked first
                // and the click is then replayed; this only happens if the Maybe emits.
                subscribeMaybe(isLessonTypeAvailable(), result -> handlePlayPauseClick(pressType));
            }
            else
            {
                // Otherwise the lesson is treated as finished and results are sent.
                subscribeCompletable(sendResults().L());
            }
        });
    }

    n_2<Boolean> isLessonTypeAvailable()
    {
        return checkLessonLength(lessonManager.lessonSettings.lessonType);
    }

    public boolean endsWithSection(BottomBarCommand bottomBarCommand, CommandType type)
    {
        // Only a VoiceCommandItem whose last voice command equals type matches; an empty
        // voiceCommands array would throw ArrayIndexOutOfBoundsException.
        return bottomBarCommand instanceof VoiceCommandItem &&
                ((VoiceCommandItem) bottomBarCommand).voiceCommands[((VoiceCommandItem) bottomBarCommand).voiceCommands.length - 1] ==
                        type;
    }

    n_2<Boolean> checkLessonLength(LessonType lessonType)
    {
        // Deferred so the settings are read at subscription time; missing settings fall back to
        // defaults.
        return n_2.p(() -> {
            LessonLength settings = lessonManager.lessonSettings;
            if (settings == null)
            {
                settings = new LessonSettings.Builder().build();
            }

            return createLessonStep(settings.requestedLessonLength, lessonType, settings.resolveLessonLength());
        });
    }

    public void dispatchEvent(TrainingEventType type, Object... params) {
        lessonManager.logEvent(type, params);
    }

    public void onAdvancedTranslationLoaded(TranslationRequest translationRequest,
                                            List<TranslationResponse> result)
    {
        // A null result is logged as a load failure and no details are shown; an empty list is
        // still shown.
        if (result == null)
        {
            EventTracker.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "ADVANCED_TRANSLATION_LOADING");
        }
        else
        {
            if (result.isEmpty())
            {
                EventTracker.trackScreenEvent(EventCategory.LESSON, EventAction.ADVANCED_TRANSLATION_LOADED,
                        String.format("phrase=%s; fromLanguage=%s; toLanguage=%s",
                                translationRequest.text, translationRequest.fromLanguage, translationRequest.toLanguage));
            }
            else
            {
                // Only the first response is logged, with its own phrase and source language but
                // the requested target language.
                TranslationResponse response = result.get(0);
                EventTracker.trackScreenEvent(EventCategory.LESSON, EventAction.ADVANCED_TRANSLATION_LOADED,
                        String.format("phrase=%s; fromLanguage=%s; toLanguage=%s",
                                response.phrase, response.languageFrom, translationRequest.toLanguage));
            }
            sendCommand(new ShowTranslationDetailsCommand(result));
        }
    }
}
