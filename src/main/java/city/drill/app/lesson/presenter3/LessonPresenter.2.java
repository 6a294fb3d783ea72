package city.drill.app.lesson.presenter3;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.observable.Bindings;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.common.lesson.core.model.ActionFlag;
import city.drill.app.action.model2.ActionType;
import city.drill.app.common.lesson.core.model.FlagScope;
import city.drill.app.common.lesson.core.model.HelpCommand;
import city.drill.app.common.lesson.core.model.TrainingAction;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.common.lesson.core.model.repeat.RepeatMode;
import city.drill.app.training.request.ContactSupportRequest;
import city.drill.app.k0.e.a.a.request.OpenMenuRequest;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest;
import city.drill.app.actions.PromptId;
import city.drill.app.common.text.resources.Strings;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.model.DefaultLessonSettings;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.training.core.connectivity.ConnectivityCheck;
import city.drill.app.training.core.engine.BlockState;
import city.drill.app.training.core.engine.RecognitionFlag;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.RecognitionState;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.training.core.engine.section.ContentSections;
import city.drill.app.flow2.SectionTypeMapper;
import city.drill.app.counter.LessonSession;
import city.drill.app.training.core.engine.session.commands.recognition.UpdateRecognitionState;
import city.drill.app.training.core.engine.session.events.playback.ListenAnswerPlaybackStarted;
import city.drill.app.training.core.engine.session.hints.CurrentHintSet;
import city.drill.app.recording.request.GetCurrentHintSetGroup;
import city.drill.app.training.core.engine.session.requests.GetLessonSettings;
import city.drill.app.recording.request.RemoveFlags;
import city.drill.app.hint.set.HintSet;
import city.drill.app.hint.set.HintSetGroup;
import city.drill.app.training.ui.content.model.kind.LessonContentKind;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.r2.Analytics;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import p.i_2;

@RetainedFragmentScope
public abstract class LessonPresenter<LESSON_EXTRAS, MANAGER extends LessonSession<LESSON_EXTRAS, MANAGER>> extends LessonViewModel {
    /**
     * The set is built from an empty array, so it is always empty and every contains check on it
     * returns false.
     */
    public static final Set<HintSetGroup> HINT_GROUPS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            new HintSetGroup[0])));
    public BooleanObservable initialized = new BooleanObservable(false);
    public BooleanObservable expressSelected = new BooleanObservable(false);
    public BooleanObservable basketOverviewActive;
    public BooleanObservable checkInternetActive = new BooleanObservable(false);
    public BooleanObservable listenAnswerPending = new BooleanObservable(false);
    public BooleanObservable commandInProgress = new BooleanObservable(false);
    public BooleanObservable isDetectingVoice;
    public BooleanObservable isPaused2 = new BooleanObservable(false);
    public BooleanObservable isInternetError = new BooleanObservable(false);
    public BooleanObservable lastAnswerInterruptedOrInProgress;
    public BooleanObservable lastAnswerInStepByStep;
    public StringObservable answerState = new StringObservable();
    public ObservableValue<Integer> pauseCountdown;
    public ObservableValue<Long> remainingTime = new ObservableValue<>(-1L);
    public BooleanObservable busy;
    /**
     * Points at the inner ActionHandler; its retryCount is reset from bindActions and it is asked
     * to show the current phrase.
     */
    protected final LessonPresenter<LESSON_EXTRAS, MANAGER>.ActionHandler lessonEngine;
    public final p.w.b<Object> messageSubject;
    MANAGER lessonManager;
    BooleanObservable isTutorialDone;
    HandlerThread handlerThread;
    Handler handler;
    i_2 scheduler;
    p.f_2<Boolean> activeSubject;
    private BooleanObservable askQuestionAvailable;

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

    // Wires the lesson state observables to each other and to the lesson engine.
    private void bindActions() {
        handlerThread = new HandlerThread("Lesson");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        scheduler = p.n.b.a.a(handlerThread.getLooper());

        // The manager's event stream is attached before the handlers register, so the handlers are
        // in place on the bus along with the manager's events.
        eventBus().attach(lessonManager.events());
        eventBus().register(new EventHandler());
        eventBus().register(new CommandHandler());

        // The screen counts as active when any of paused, explanationPlaying, recognitionActive or
        // soundEnabled is true, and never while isPaused2 is true.
        addDisposable(j.c.i_2.C(paused.observeRx2(), explanationPlaying.observeRx2(), recognitionActive.observeRx2(),
                        soundEnabled.observeRx2(), isPaused2.observeRx2(),
                        (answerPart, explanationPart, recordedExplanationPart, sound, extraSound) -> (answerPart || explanationPart || recordedExplanationPart || sound) && !extraSound)
                .b1(j.c.j0.c.a.c())
                .y1(screenActive.consumer()));

        addSubscription(p.f_2.r0(initialized.observe(), remainingTime.observe())
                .U0(__ -> sendEvent(LessonEvent.UPDATE_TIME)));

        // When paused turns true, this resets listenAnswerPending, explanationPlaying,
        // answerPlaying and speaking to false, in that order.
        addSubscription(paused.observe()
                .O0(1)
                .Q(on -> on)
                .n0(on -> false)
                .M(listenAnswerPending.setter())
                .M(explanationPlaying.setter())
                .M(answerPlaying.setter())
                .U0(speaking.setter()));

        // Both sources are mapped to the value written into loading; detectingVoice is always
        // mapped to false.
        addSubscription(p.f_2.r0(answerPlaying.observe()
                        .O0(1)
                        .Q(off -> !off),
                detectingVoice.observe()
                        .O0(1)
                        .Q(on -> on)
                        .n0(on -> false))
                .U0(loading.setter()));
        addSubscription(listenPlaying.observe()
                .O0(1)
                .Q(off -> !off)
                .U0(listenIndicator.setter()));

        // When loading turns true, the internet error flag is cleared.
        addSubscription(loading.observe()
                .O0(1)
                .Q(on -> on)
                .n0(on -> false)
                .U0(isInternetError.setter()));

        // Only a true error writes the connection error prompt into statusText; clearing the error
        // does not restore the previous text here.
        addSubscription(isInternetError.observe()
                .O0(1)
                .Q(isError -> isError)
                .n0(on -> Strings.get(PromptId.ERROR_STATUS_INTERNET_CONNECTION))
                .U0(statusText.setter()));

        // Any change of detectingVoice overwrites statusText, and false writes an empty string, so
        // this can replace the internet error text.
        addSubscription(detectingVoice.observe()
                .O0(1)
                .n0(on -> on ? Strings.get(PromptId.STATUS_DETECTING_VOICE) : "")
                .U0(statusText.setter()));
        // Entering pause drops any pending action, and with sound off it shows the sound-off hint.
        addSubscription(paused.observe()
                .O0(1)
                .Q(on -> on)
                .M(__ -> pendingAction.set(Optional.empty()))
                .U0(__ -> {
                    if (!soundEnabled.get()) {
                        showSoundOffHint();
                    }
                }));

        // True only for a pending action that carries INTERVAL_DELAY and whose trigger type is
        // OVERRIDE_RESULT; an empty Optional gives false.
        j.c.i_2<Boolean> intervalDelayActive = pendingAction.observeRx2()
                .T0(optionalValue -> optionalValue.isPresent()
                        && ((TrainingAction) optionalValue.get()).hasFlag(ActionFlag.INTERVAL_DELAY)
                        && ((TrainingAction) optionalValue.get()).getTrigger().getType() == ActionType.OVERRIDE_RESULT)
                .u1();
        // The right-answer timer shows only when an interval delay is pending, the HELP_RIGHT
        // section is active and express is selected.
        addDisposable(j.c.i_2.A(intervalDelayActive,
                        helpPanel.sectionStates[1].observeRx2().T0(d -> isSectionActive(d, HelpCommand.HELP_RIGHT)),
                        expressSelected.observeRx2(),
                        (timeoutControllerStart, newPercent, correctPart) -> timeoutControllerStart && newPercent && correctPart)
                .d0()
                .y1(started -> {
                    HelpPanel.Timer timer = helpPanel.timers[1];
                    if (started) {
                        // The settings are cast to PhraseSettings; any other LessonSettings type
                        // makes this cast throw.
                        PhraseSettings settings = (PhraseSettings) request(new GetLessonSettings()).f();
                        timer.percent = (int) settings.sectionSettingsExtra.learningSettings.valueFor(ActionType.OVERRIDE_RESULT);
                    } else {
                        // 100 percent is the value the timer holds while hidden.
                        timer.percent = 100;
                    }
                    timer.visible.set(started);
                }));
        // The same as the right-answer timer, but for HELP_WRONG and with express not selected.
        addDisposable(j.c.i_2.A(intervalDelayActive,
                        helpPanel.sectionStates[2].observeRx2().T0(d -> isSectionActive(d, HelpCommand.HELP_WRONG)),
                        expressSelected.observeRx2(),
                        (timeoutControllerStart, newPercent, isPhraseIncorrectPart) -> timeoutControllerStart && newPercent && !isPhraseIncorrectPart)
                .d0()
                .y1(started -> {
                    HelpPanel.Timer timer = helpPanel.timers[2];
                    if (started) {
                        PhraseSettings settings = (PhraseSettings) request(new GetLessonSettings()).f();
                        timer.percent = (int) settings.sectionSettingsExtra.learningSettings.valueFor(ActionType.OVERRIDE_RESULT);
                    } else {
                        timer.percent = 100;
                    }
                    timer.visible.set(started);
                }));

        // The listen-answer timer uses slot 1, the same slot as the right-answer timer, so
        // whichever chain emits last sets its percent and visibility.
        addDisposable(j.c.i_2.A(helpPanel.sectionStates[1].observeRx2().T0(d -> isSectionActive(d, HelpCommand.HELP_LISTEN_ANSWER)),
                        answerPlaying.observeRx2(),
                        listenPlaying.observeRx2(),
                        (timeoutControllerStart, answerPlaying, listenPlaying) -> timeoutControllerStart && (answerPlaying || listenPlaying))
                .d0()
                .F1(started -> started
                        ? eventBus().observe(ListenAnswerPlaybackStarted.class)
                        .T0(a -> a.timeout >= 0L
                                ? Pair.of(true, (int) a.timeout)
                                : Pair.of(false, 100))
                        : j.c.i_2.P0(Pair.of(false, 100)))
                .y1(pair -> {
                    HelpPanel.Timer timer = helpPanel.timers[1];
                    timer.percent = pair.second;
                    timer.visible.set(pair.first);
                }));

        // Leaving pause clears the pause prompt flag, the countdown, the internet error flag and
        // the status text.
        addSubscription(paused.observe()
                .O0(1)
                .Q(off -> !off)
                .M(b -> pausePromptShown.set(false))
                .M(t -> pauseCountdown.set(-1))
                .M(o -> isInternetError.set(false))
                .U0(pr -> statusText.clear()));
        // Closing an error cancels any pause countdown, so the tutorial chain below does not fire.
        addSubscription(errorShown.observe()
                .O0(1)
                .Q(error -> !error)
                .U0(ev -> pauseCountdown.set(-1)));
        // When a command stops being in progress, recognition is set inactive, the sound-off hint
        // is shown if needed, and the current phrase is shown again with index -1.
        addSubscription(commandInProgress.observe()
                .O0(1)
                .Q(updatePart -> !updatePart)
                .M(b -> send(new UpdateRecognitionState(state -> {
                    RecognitionState.Builder builder = new RecognitionState.Builder(state);
                    builder.setActive(false);
                    return builder.build();
                })))
                .M(b -> {
                    if (!soundEnabled.get()) {
                        showSoundOffHint();
                    }
                })
                .n0(a -> lessonManager.getCurrentPhrase())
                .U0(it -> lessonEngine
                        .showPhrase(-1, it, it, null)));
        // Only the last message collected in each 500 ms window reaches answerState; empty windows
        // are dropped and a null item becomes a null string.
        addSubscription(messageSubject.g(500L, TimeUnit.MILLISECONDS, p.n.b.a.c())
                .Q(last -> !last.isEmpty())
                .n0(last -> last.get(last.size() - 1))
                .n0(last -> last == null ? null : last.toString())
                .U0(answerState.setter()));

        // readyToPlay is written only when the app is neither connected nor paused and the lesson
        // is not finished.
        addSubscription(p.f_2.q(connected.observe(), paused.observe(), (connected, part) -> connected || part)
                .Q(active -> !active)
                .Q(b -> !finished.get())
                .U0(readyToPlay.setter()));

        // A repeat starts only on a change of readyToPlay to true while not paused and not
        // finished, and prepareRepeat always runs before repeat.
        addSubscription(Bindings.changesOf(readyToPlay)
                .Q(populated -> populated)
                .Q(pause -> !paused.get())
                .Q(pause -> !finished.get())
                .M(__ -> prepareRepeat())
                .U0(t -> repeat(RepeatMode.SINGLE)));

        // True only in examination mode with stepping recognition and when the last answer is
        // neither in progress nor interrupted.
        addSubscription(p.f_2.o(examinationMode.observe(),
                recognitionMode.observe(),
                answerInProgress.observe(),
                answerInterrupted.observe(),
                (examinationMode, mode, lastAnswerIsInInterruptedOrInProgressState, lastAnswerInStepByStepState) ->
                        examinationMode
                                && mode.is(RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE)
                                && !lastAnswerIsInInterruptedOrInProgressState
                                && !lastAnswerInStepByStepState)
                .U0(lastAnswerInStepByStep.setter()));

        // Listening to the answer is allowed in examination mode when the last answer is
        // interrupted or in progress, or is in the step-by-step state. Values are held back while
        // suspended is true.
        addSubscription(p.f_2.p(examinationMode.observe().M(context -> q.a.c.a("listenAnswerAllowed: examinationMode %b", context)),
                lastAnswerInterruptedOrInProgress.observe().M(context -> q.a.c.a("listenAnswerAllowed: lastAnswerIsInInterruptedOrInProgressState %b", context)),
                lastAnswerInStepByStep.observe().M(context -> q.a.c.a("listenAnswerAllowed: lastAnswerInStepByStepState %b", context)),
                (examinationMode, lastAnswerIsInInterruptedOrInProgressState, lastAnswerInStepByStepState) -> examinationMode && (lastAnswerIsInInterruptedOrInProgressState || lastAnswerInStepByStepState))
                .C(a -> suspended.observe().Q(off -> !off))
                .U0(listenAnswerAllowed.setter()));

        // Recognition is available only with sound on, content changeable, the content section
        // matching the manager's current section, and a recognition mode among the three listed.
        // An empty mode gives false.
        addSubscription(p.f_2.o(soundEnabled.observe(), canChangeContent.observe(), contentType.observe(), recognitionMode.observe(),
                (sound, canChange, sectionType, recognitionModeHolder) -> sound
                        && canChange
                        && ContentSections.sectionOf(sectionType) == SectionTypeMapper.map(lessonManager.getCurrentSection().sectionType)
                        && ArrayUtils.contains(recognitionModeHolder.orElse(null), new RecognitionMode[]{RecognitionMode.RECOGNITION,
                        RecognitionMode.PREMIUM_RECOGNITION,
                        RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE}))
                .U0(recognitionAvailable.setter()));


        // The same as the recognition check, but only for RECORDING_NO_RECOGNITION.
        addSubscription(p.f_2.o(soundEnabled.observe(), canChangeContent.observe(), contentType.observe(), recognitionMode.observe(),
                (sound, canChange, sectionType, recognitionModeHolder) -> sound
                        && canChange
                        && ContentSections.sectionOf(sectionType) == SectionTypeMapper.map(lessonManager.getCurrentSection().sectionType)
                        && ArrayUtils.contains(recognitionModeHolder.orElse(null), new RecognitionMode[]{RecognitionMode.RECORDING_NO_RECOGNITION}))
                .U0(recordingAvailable.setter()));

        // The hint stream starts with NONE so the combine can emit before any CurrentHintSet
        // event. Because HINT_GROUPS is empty, the third term is always false.
        addDisposable(j.c.i_2.B(
                lastAnswerInStepByStep.observeRx2(),
                detectingVoice.observeRx2(),
                recognitionActive.observeRx2(),
                eventBus().observe(CurrentHintSet.class).x1(new CurrentHintSet(HintSetGroup.NONE, HintSet.NONE)),
                (stepByStep, detectingVoice, recognizedCommand, currentSet) ->
                        stepByStep
                                || detectingVoice
                                || recognizedCommand && HINT_GROUPS.contains(currentSet.hintSetGroup))
                .y1(hintVisible.consumer()));

        // Repeated equal strings are filtered out, so onAnswerTextChanged sees only real text
        // changes.
        addDisposable(answerText.observeRx2()
                .T0(CharSequence::toString)
                .d0()
                .T0(LessonInputEvents.TextChanged::new)
                .y1(this::onAnswerTextChanged));


        // Recognized text goes into the answer field only while not ready to play and when not
        // keyboard typing, so it does not overwrite what the user typed.
        addDisposable(recognizedText.observeRx2()
                .t0(sequence -> !readyToPlay.get() && !recognitionMode.get().is(RecognitionMode.KEYBOARD_TYPING))
                .y1(answerText.consumer()));

        // In recording mode, question availability counts only while a request is in progress;
        // otherwise it is false. In any other mode it is passed through unchanged.
        addDisposable(j.c.i_2.A(recognitionMode.observeRx2()
                        .F1(mode -> ArrayUtils.contains(mode.orElse(null), new RecognitionMode[]{RecognitionMode.RECORDING_NO_RECOGNITION})
                                ? requestInProgress.observeRx2()
                                .F1(b -> b
                                        ? questionAvailable.observeRx2()
                                        .w1(1L)
                                        : j.c.i_2.P0(false))
                                : questionAvailable.observeRx2()),
                basketOverviewActive.observeRx2(),
                soundEnabled.observeRx2(),
                AskQuestionVisibility.INSTANCE)
                .b1(j.c.j0.c.a.c())
                .y1(askQuestionVisible.consumer()));

        addSubscription(p.f_2.p(questionRecorded.observe(),
                basketOverviewActive.observe(),
                soundEnabled.observe(),
                AskQuestionButtonState.INSTANCE)
                .x0(p.n.b.a.c())
                .U0(askQuestionButtonEnabled.setter()));
        addSubscription(listeningToAnswer.observe().n0(listeningToAnswer -> !listeningToAnswer).U0(answerInputEnabled.setter()));
        addSubscription(recording.observe().U0(recordingIndicator.setter()));
        addSubscription(p.f_2.q(recording.observe(), listeningToAnswer.observe(), (isRecording, isListeningToAnswer) -> isRecording && !isListeningToAnswer).U0(recordingOnly.setter()));
        // Deactivating the internet check sends a CHECK_INTERNET_STATUS event with
        // ConnectivityCheck.REQUEST.
        addSubscription(checkInternetActive.observe().O0(1).Q(activated -> !activated).n0(a -> ConnectivityCheck.REQUEST).U0(check -> sendEvent(LessonEvent.CHECK_INTERNET_STATUS, check)));
        addSubscription(activeSubject.U0(isDetectingVoice.setter()));

        // The sound wave shows only once lessonOptions holds a value and the teacher is speaking,
        // media is playing or the app is listening.
        addSubscription(p.f_2.o(teacherSpeaking.observe(), mediaPlaying.observe(), listening.observe(), lessonOptions.observe(), (speaking, playing, listening, options) -> lessonOptions.hasValue() && (speaking || playing || listening))
                .C(a -> suspended.observe().Q(off -> !off))
                .x0(p.n.b.a.c())
                .U0(soundWaveVisible.setter()));
        addDisposable(playbackActive.observeRx2()
                .U(pause -> suspended.observeRx2().t0(pr -> !pr))
                .b1(j.c.j0.c.a.c())
                .y1(playbackIndicator.consumer()));

        // This reads animating and writes it back, so each write feeds the combine again; the
        // result does not depend on the animating input.
        addSubscription(p.f_2.o(askQuestionAvailable.observe(), listening.observe(), lessonOptions.observe(), animating.observe(), (enabled, speaking, options, animating) -> enabled && speaking && options.isPresent())
                .C(a -> suspended.observe().Q(off -> !off))
                .x0(p.n.b.a.c())
                .U0(animating.setter()));

        addSubscription(lessonManager.blockStates()
                .U0(blockState -> onBlockStateChanged(blockState)));
        // When idle turns false during active recognition with no pause or explanation, the
        // tutorial check runs, but only until the presenter is stopped.
        addSubscription(idle.observe()
                .Q(off -> !off && recognitionActive.get() && !paused.get() && !explanationPlaying.get())
                .r(untilStopped())
                .Q(c -> recognitionActive.get())
                .U0(nil -> checkTutorial(false, false)));
        // The pause tutorial shows only when idle while recognition is active and paused, the
        // pause prompt has not been shown, and the tutorial is not done.
        addSubscription(idle.observe()
                .Q(on -> on && recognitionActive.get() && paused.get() && !pausePromptShown.get())
                .r(untilStopped())
                .Q(e -> recognitionActive.get() && !isTutorialDone.get())
                .U0(__ -> showPauseTutorial()));

        // A countdown of -1 is clamped to a delay of 0 but still fails the elapsed >= 0 test. The
        // countdown is reset to -1 before the tutorial starts, so one countdown starts it only
        // once.
        addSubscription(p.f_2.q(idle.observe(),
                        pauseCountdown.observe().C(delay -> p.f_2.h1(Math.max(delay, 0), TimeUnit.MILLISECONDS, p.n.b.a.c())),
                        (paused, elapsed) -> paused && elapsed >= 0)
                .Q(ready -> ready)
                .r(untilStopped())
                .M(b -> pauseCountdown.set(-1))
                .U0(b -> startTutorial()));
        // The retry count is reset each time an answer finishes.
        addSubscription(answerInProgress.observe().O0(1).Q(active -> !active).U0(b -> lessonEngine.retryCount = 0));

        // The overlay blocks input while the timer runs, or when busy, the answer is interrupted
        // and the lesson is paused, all at once.
        addSubscription(p.f_2.o(timerRunning.observe(), busy.observe(), answerInterrupted.observe(), paused.observe(), (timer, busy2, playingListenAnswer, paused) -> timer || (busy2 && playingListenAnswer && paused))
                .x0(p.n.b.a.c())
                .U0(blockingOverlay.setter()));

        // Content can change only for the six listed content kinds with options present, and while
        // speaking only in keyboard typing or when recognition is active.
        addSubscription(p.f_2.n(
                lessonOptions.observe(), speaking.observe(), recognitionActive.observe(), contentType.observe(), recognitionMode.observe(),
                (options, speaking, answerPlaying, contentType, recognitionType) ->
                        ArrayUtils.contains(contentType,
                                new ContentType[]{ContentKind.NATIVE,
                                        ContentKind.FOREIGN,
                                        LessonContentKind.SLOW_FOREIGN,
                                        LessonContentKind.SLOW_NATIVE,
                                        LessonContentKind.RECORDED_FOREIGN,
                                        LessonContentKind.RECORDED_NATIVE})
                                && options.isPresent()
                                && (!speaking || recognitionType.is(RecognitionMode.KEYBOARD_TYPING) || answerPlaying))
                .U0(canChangeContent.setter()));

        // The busy indicator is turned off when listening to the answer is allowed and the mode is
        // neither recording nor stepping, or the mode is recording with no playback active.
        addDisposable(j.c.i_2.A(listenAnswerAllowed.observeRx2(), playbackActive.observeRx2(), recognitionMode.observeRx2(), (canChange, sound, recognitionModeHolder) -> recognitionModeHolder.isPresent() &&
                ((!ArrayUtils.contains(recognitionModeHolder.get(), new RecognitionMode[]{RecognitionMode.RECORDING_NO_RECOGNITION,
                        RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE}))
                        ||
                        (!sound && ArrayUtils.contains(recognitionModeHolder.get(), new RecognitionMode[]{RecognitionMode.RECORDING_NO_RECOGNITION}))) && canChange)
                .U(pause -> suspended.observeRx2().t0(pr -> !pr))
                .b1(j.c.j0.c.a.c())
                .y1(busyIndicatorOff.consumer()));

        // The answer can be listened to only after the translation has loaded and no request is
        // running.
        addDisposable(j.c.i_2.z(translationLoaded.observeRx2(), requestInProgress.observeRx2(), (translate, requestInProgress) -> translate && !requestInProgress).y1(answerListenable.consumer()));
        // By Java precedence, the keyboard-typing check applies only to the last term, not to the
        // whole OR.
        addDisposable(j.c.i_2.E(
                canChangeContent.observeRx2(),
                paused.observeRx2(),
                recognitionActive.observeRx2(),
                answerPlaying.observeRx2(),
                translationLoaded.observeRx2(),
                lastAnswerInterruptedOrInProgress.observeRx2(),
                recognitionMode.observeRx2(),
                (canChange, pause, sound, playAnswer, translate, explanationOfIncorrect, recognitionModeHolder) -> canChange && (
                        pause || playAnswer || sound || translate || explanationOfIncorrect && recognitionModeHolder.is(RecognitionMode.KEYBOARD_TYPING)))
                .U(pause -> suspended.observeRx2().t0(pr -> !pr))
                .b1(j.c.j0.c.a.c())
                .y1(busyIndicatorOn.consumer()));
    }

    public Course getCourse() {
        // Returns null before a manager has been set.
        if (lessonManager == null) return null;
        return lessonManager.course;
    }

    public void startTutorial() {
        q.a.c.a("tutorialStart() called");
        handleHelpCommand(HelpCommand.VOICE_HELP, HelpCommand.HELP_TUTORIAL);
    }

    public MANAGER getManager() {
        return lessonManager;
    }

    public void stopTutorial(boolean immediately) {
        q.a.c.a("tutorialStop() called with: interruptForAction = %b", immediately);
        // Global key-phrase detection is removed only for groups in HINT_GROUPS. Stopping
        // immediately always ends with DONE_ALTERNATE, whatever the group's auto-resume setting.
        whenReady(request(new GetCurrentHintSetGroup()), hintSetGroup -> {
            if (HINT_GROUPS.contains(hintSetGroup))
                send(new RemoveFlags(FlagScope.GLOBAL, FlagScope.GLOBAL, RecognitionFlag.START_RECOGNITION_IN_KEY_PHRASE_DETECTION));
            handleHelpCommand(HelpCommand.VOICE_HELP,
                    HelpCommand.HELP_TUTORIAL,
                    immediately
                            ? HelpCommand.DONE_ALTERNATE
                            : hintSetGroup.isAutoResume()
                            ? HelpCommand.DONE_AUTO_RESUME
                            : HelpCommand.DONE);
        });
    }


    @Override
    public void onStartClicked(final View view) {
        Analytics.logEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_LONG_CLICK, "Lesson.Help");
        // The support request is sent only when the user confirms; cancelling does nothing.
        execute(request(new ShowConfirmationMessageRequest(null,
                Strings.format(PromptId.ACTION_SPEAK_QUESTION_TO_TEACHER_INSTRUCTIONS, Strings.get(PromptId.SETTINGS_SUPPORT_EMAIL)),
                Strings.get(PromptId.ACTION_SPEAK_QUESTION_TO_TEACHER_CONTACT),
                Strings.get(PromptId.ACTION_CANCEL)))
                .E(a -> a == ShowConfirmationMessageRequest.Result.CONFIRMED)
                .F(a -> request(new ContactSupportRequest()))
                .I());
    }


    public Date getProgramStartDate() {
        // Returns the date of the first PROGRAM_STARTED event, or null when there is none.
        return (Date) p.f_2.Z(lessonManager.getEvents())
                .Q(event -> event.is(TrainingEventType.PROGRAM_STARTED))
                .n0(TrainingEvent::getDate)
                .i1()
                .c(null);
    }

    @Override
    public void onPauseClicked(View view) {
        q.a.c.a("onMenuClicked() called");
        Analytics.logEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.Menu");
        send(new OpenMenuRequest());
    }


    public p.f_2<BlockState> getBlockStream() {
        return lessonManager.blockStates();
    }

    @Override
    public void onSkipClicked(final View view) {
        q.a.c.a("onNextClicked");

        Analytics.logEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.Next");

        // Analytics logs the click before these guards, so ignored clicks are counted too.
        if (!canHandleClick()) return;
        if (!nextEnabled.get()) {
            q.a.c.h("onNextClicked: ignoring incorrect click");
            return;
        }
        if (nextViaVoiceHelp.get()) onHelpCommand(HelpCommand
                .VOICE_HELP, HelpCommand.HELP_NEXT);
        else {
            // Outside keyboard typing with voice-help next turned off, the click does nothing.
            if (recognitionMode.get().is(RecognitionMode.KEYBOARD_TYPING)) {
                // An interrupted or in-progress answer takes priority over the basket overview.
                if (lastAnswerInterruptedOrInProgress.get() || basketOverviewActive.get()) {
                    if (lastAnswerInterruptedOrInProgress.get())
                        onHelpCommand(HelpCommand.VOICE_HELP, HelpCommand.HELP_LISTEN_ANSWER);
                    else
                        onHelpCommand(HelpCommand.VOICE_HELP, HelpCommand.HELP_NEXT);
                } else {
                    skipPhrase();
                }
            }
        }

    }

    public int getLessonStepCount() {
        LessonSettings lessonSettings = lessonManager.lessonSettings;
        // With no settings loaded, the step count comes from freshly built default settings.
        return lessonSettings == null ? new DefaultLessonSettings.Builder().build().getStepCount() : lessonSettings.getStepCount();
    }
}
