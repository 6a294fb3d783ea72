/*
 * Holds the lesson screen's view state as observable flags, text relays and optional mode values,
 * and derives much of that state reactively. The constructor adds the command bar and two
 * TranslationViewModel handlers as children and calls the initStreams hook. It then wires
 * subscriptions that combine input flags into output flags, which in turn feed further
 * subscriptions: isStepCompleted feeds isRestarting, which feeds isWaiting and the recognition
 * handler. The bottom-bar commands read their visibility from flags produced here. Most click
 * handlers are empty; onEditResultClicked is the only one here that changes state.
 */
package city.drill.app.lesson.presenter3;

import android.view.View;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.operation.OperationBase;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.actions.PromptId;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.action.model2.Action;
import city.drill.app.lesson.player.TranslationViewModel;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.main.data.api.lesson.SectionType;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.SuggestionMode;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.StringUtils;

import io.reactivex.Flowable;

import rx.Observable;

import timber.log.Timber;

public class LessonViewModel extends OperationBase<Boolean, Boolean> {
    public BooleanObservable isStarted = new BooleanObservable(true);
    public BooleanObservable isActive = new BooleanObservable(true);
    public BooleanObservable isPaused = new BooleanObservable(false);
    public BooleanObservable isLoading = new BooleanObservable(false);
    public BooleanObservable isMuted = new BooleanObservable(false);
    public BooleanObservable isEditing = new BooleanObservable(false);
    public BooleanObservable isFinished = new BooleanObservable(false);
    public BooleanObservable isListening = new BooleanObservable(false);
    public BooleanObservable isVisible = new BooleanObservable(true);
    public BooleanObservable isEnabled = new BooleanObservable(true);
    public BooleanObservable isCompleted = new BooleanObservable(false);
    public BooleanObservable isRetrying = new BooleanObservable(false);
    public BooleanObservable isRecognizing = new BooleanObservable(false);
    public BooleanObservable isWaiting = new BooleanObservable(false);
    public BooleanObservable isTimeout = new BooleanObservable(false);
    public BooleanObservable isSpeechEnded = new BooleanObservable(false);
    public BooleanObservable isSpeaking = new BooleanObservable(false);
    public BooleanObservable isDisagreed = new BooleanObservable(false);
    public BooleanObservable isAnswering = new BooleanObservable(false);
    public BooleanObservable isTyping = new BooleanObservable(false);

    public CharSequenceObservable recognitionTrigger = new CharSequenceObservable();

    public BooleanObservable isRecording = new BooleanObservable(false);
    public StringObservable nextRelay = new StringObservable();
    public CharSequenceObservable answerTrigger = new CharSequenceObservable();
    /**
     * Starts at ContentKind.NONE; nothing in this class changes it.
     */
    public ObservableValue<ContentType> recognitionState = new ObservableValue<>(ContentKind.NONE);
    public StringObservable answerRelayA = new StringObservable();
    public StringObservable answerRelayB = new StringObservable();
    public StringObservable answerRelayC = new StringObservable();
    public StringObservable hintRelay = new StringObservable();
    public StringObservable exitRelay = new StringObservable();
    public CharSequenceObservable sequenceTrigger = new CharSequenceObservable();
    public CharSequenceObservable sequenceTriggerA = new CharSequenceObservable();
    public CharSequenceObservable sequenceTriggerB = new CharSequenceObservable();

    public BooleanObservable resultValue = new BooleanObservable();
    public BooleanObservable isCorrect = new BooleanObservable(false);
    public BooleanObservable isIncorrect = new BooleanObservable(false);
    public BooleanObservable isSkipped = new BooleanObservable(false);
    public BooleanObservable isDismissed = new BooleanObservable(false);
    public BooleanObservable isKeyboardTyping = new BooleanObservable(false);

    public BooleanObservable isFailed = new BooleanObservable(false);
    public BooleanObservable isHighlighted = new BooleanObservable(false);
    public BooleanObservable isFocused = new BooleanObservable(false);
    public BooleanObservable isShowingHint = new BooleanObservable(false);
    public BooleanObservable isHintRequested = new BooleanObservable(false);
    public BooleanObservable isEvaluated = new BooleanObservable(false);
    public BooleanObservable isPendingResult = new BooleanObservable(false);
    public BooleanObservable isStepping = new BooleanObservable(false);
    public BooleanObservable isAgreed = new BooleanObservable(false);
    public BooleanObservable isDone = new BooleanObservable(false);
    public BooleanObservable isReady = new BooleanObservable(false);
    public BooleanObservable isBusy = new BooleanObservable(false);
    public BooleanObservable isEditRequested = new BooleanObservable(false);

    public BooleanObservable isRecordingHandled = new BooleanObservable(false);
    public BooleanObservable isCancelled = new BooleanObservable(false);
    public BooleanObservable isEditConfirmed = new BooleanObservable(false);
    public BooleanObservable editResultValue = new BooleanObservable();
    public BooleanObservable resultBuffer = new BooleanObservable();

    public BooleanObservable isRecognitionActive = new BooleanObservable(false);
    public BooleanObservable isInputVisible = new BooleanObservable(false);
    public BooleanObservable isMicrophoneOn = new BooleanObservable(false);
    public BooleanObservable isSilent = new BooleanObservable(false);

    public BooleanObservable isFinalResult = new BooleanObservable(false);

    public BooleanObservable isLessonRunning = new BooleanObservable(false);
    public BooleanObservable isPractice = new BooleanObservable(false);
    public BooleanObservable isKnowPressed = new BooleanObservable(false);
    public BooleanObservable isKeepPressed = new BooleanObservable(false);
    public BooleanObservable isResumeVisible = new BooleanObservable(false);
    public BooleanObservable isSubmitting = new BooleanObservable(false);

    public BooleanObservable isAnswerShown = new BooleanObservable(false);

    public BooleanObservable isExcludeVisible = new BooleanObservable(false);
    public BooleanObservable isForgotVisible = new BooleanObservable(false);
    public BooleanObservable isRightVisible = new BooleanObservable(false);

    public BooleanObservable isAnswerCorrect = new BooleanObservable(false);

    public BooleanObservable isNextVisible = new BooleanObservable(false);
    public BooleanObservable isCloseEnabled = new BooleanObservable(false);

    /**
     * Starts true, but the subscription on isEnabled and isStarted overwrites it. Once that
     * delivers with both at their defaults (true, true), it becomes false.
     */
    public BooleanObservable isPromptVisible = new BooleanObservable(true);

    public BooleanObservable isRetryPending = new BooleanObservable(false);
    public BooleanObservable isHintEnabled = new BooleanObservable(true);
    public BooleanObservable isLockedState = new BooleanObservable(true);
    public BooleanObservable isWrongVisible = new BooleanObservable(false);
    public BooleanObservable isRecordingRetry = new BooleanObservable(false);

    public BooleanObservable isYesVisible = new BooleanObservable(false);
    public BooleanObservable isNoVisible = new BooleanObservable(false);

    public BooleanObservable isFailedAttempt = new BooleanObservable(false);
    public BooleanObservable isStepCompleted = new BooleanObservable(false);
    public BooleanObservable isRestarting = new BooleanObservable(false);
    public BooleanObservable isInteractive = new BooleanObservable(true);

    public BooleanObservable isAutoPlay = new BooleanObservable(true);

    public BooleanObservable isSubmitted = new BooleanObservable(false);

    public BooleanObservable isRetryVisible = new BooleanObservable(false);

    public BooleanObservable isBlocked = new BooleanObservable(false);
    public BooleanObservable isReviewing = new BooleanObservable(false);

    public BooleanObservable isAppbarVisible = new BooleanObservable(false);

    /**
     * Empty until set. The isKeepPressed and isResumeVisible predicates check isPresent first, so
     * with an empty value both stay false.
     */
    public ObservableValue<Optional<RecognitionMode>> recognitionModes = new ObservableValue<>(Optional.empty());
    public ObservableValue<Optional<PhraseTheme>> lessonWords = new ObservableValue<>(Optional.empty());
    public ObservableValue<Optional<Action>> lessonActions = new ObservableValue<>(Optional.empty());
    public ObservableValue<Optional<SectionType>> sessionInfos = new ObservableValue<>(Optional.empty());
    public ObservableValue<Optional<SuggestionMode>> lessonItems = new ObservableValue<>(Optional.empty());
    /**
     * Must stay declared after every flag LessonCommandSet reads. Field initializers run in
     * textual order and the commands read those fields in their constructor, so moving this line
     * higher would hand them null fields.
     */
    public LessonCommandSet commandSet = new LessonCommandSet(this);

    public void onStartClicked(View view) {
    }

    public void onPauseClicked(View view) {

    }

    public void onSkipClicked(View view) {

    }

    public void onMuteClicked(View view) {

    }

    /** Click on the prompt button; the lesson presenter asks for help on demand. */
    public void onPromptClicked(View view) {
    }

    public void onRetryClicked(View view) {

    }

    public void onNextClicked(View view) {

    }

    public void onKnowClicked(View view) {

    }

    /**
     * Raises isEditRequested and clears isEditConfirmed. Through the subscriptions below, this
     * feeds editResultValue and then resultBuffer, and makes recognitionHandler's active equal
     * isAnswering.
     */
    public void onEditResultClicked(View view) {
        Timber.d("onRecognitionResultEditClicked");

        isEditRequested.setValue(true);
        isEditConfirmed.setValue(false);
    }

    static Boolean access$2900(Boolean value, Boolean other) throws Exception {
        return value;
    }

    /**
     * All field initializers, including commandSet and both handlers declared further down, have
     * run before bindActions is called here.
     */
    public LessonViewModel() {
        bindActions();
    }

    /**
     * Children are added first, then initStreams, then the derived subscriptions. initStreams runs
     * inside this base constructor, so an override sees its own subclass's fields not yet
     * initialized.
     */
    private void bindActions() {
        addChild(commandSet);
        addChild(lessonActionHandler);
        addChild(recognitionHandler);

        this.initStreams();

        // isPromptVisible = isEnabled && !isStarted; for example, enabled true and started false
        // gives true. It is read by the commands, isLessonRunning, isTimeout and isRestarting.
        addSubscription(Observable.combineLatest(isEnabled.toObservable(), isStarted.toObservable(), (enabled, started) -> enabled && !started).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isPromptVisible.asAction()));
        // isPractice is the negation of isFinalResult, with no debounce.
        addSubscription(isFinalResult.toObservable().map(finalResult -> !finalResult).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isPractice.asAction()));
        // isLessonRunning = isFinalResult && isPromptVisible. The debounce selector holds each
        // value until isAppbarVisible emits false, and a newer value arriving first replaces it.
        // So while the app bar shows, only the latest value gets through. Every debounce below
        // uses the same selector.
        addSubscription(Observable.combineLatest(isFinalResult.toObservable(), isPromptVisible.toObservable(), (finalResult, promptVisible) -> finalResult && promptVisible).debounce($ -> isAppbarVisible.toObservable().filter(appbar -> !appbar)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isLessonRunning.asAction()));
        // isRetrying copies isLessonRunning after a second app-bar debounce.
        addSubscription(isLessonRunning.toObservable().debounce($ -> isAppbarVisible.toObservable().filter(appbar -> !appbar)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isRetrying.asAction()));
        // isWaiting = isRestarting || isSpeaking || isTyping.
        addSubscription(Observable.combineLatest(isRestarting.toObservable(), isSpeaking.toObservable(), isTyping.toObservable(), (restarting, speaking, isTyping1) -> restarting || speaking || isTyping1).debounce($ -> isAppbarVisible.toObservable().filter(appbar -> !appbar)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isWaiting.asAction()));
        // isTimeout = isSpeaking || isTyping || (isStepCompleted && isPromptVisible); for example,
        // not speaking, not typing, completed true and prompt false gives false.
        addSubscription(Observable.combineLatest(isSpeaking.toObservable(), isTyping.toObservable(), isPromptVisible.toObservable(), isStepCompleted.toObservable(), (speaking, typing, prompt, completed) -> speaking || typing || (completed && prompt)).debounce($ -> isAppbarVisible.toObservable().filter(appbar -> !appbar)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isTimeout.asAction()));

        // editResultValue combines isInputVisible and isEditRequested through PairFlagCombiner,
        // with no debounce and no scheduler change.
        addDisposable(Flowable.combineLatest(isInputVisible.toFlowable2(), isEditRequested.toFlowable2(), PairFlagCombiner.INSTANCE).subscribe(editResultValue.asConsumer()));

        // resultBuffer = !isAnswering && (isEditConfirmed || editResultValue) && isActive. For
        // example, not answering, confirmed false, result true and active true gives true;
        // answering makes it false.
        addDisposable(Flowable.combineLatest(isAnswering.toFlowable2(), isEditConfirmed.toFlowable2(), editResultValue.toFlowable2(), isActive.toFlowable2(), (answer, confirmed, result, active) -> !answer && (confirmed || result) && active).subscribe(resultBuffer.asConsumer()));
        // isDisagreed is true when recognizing without speaking or recording, or when answering
        // without typing. For example, recognizing while recording gives false unless answering
        // without typing.
        addSubscription(Observable.combineLatest(isRecognizing.toObservable(), isSpeaking.toObservable(), isRecording.toObservable(), isAnswering.toObservable(), isTyping.toObservable(), (recognizing, speaking, recording, answering, typing) -> (recognizing && !speaking && !recording) || (answering && !typing)).debounce($ -> isAppbarVisible.toObservable().filter(appbar -> !appbar)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isDisagreed.asAction()));
        // isSpeechEnded = isSpeaking || isTyping, the same inputs as isWaiting without
        // isRestarting.
        addSubscription(Observable.combineLatest(isSpeaking.toObservable(), isTyping.toObservable(), (speaking, isTyping1) -> speaking || isTyping1).debounce($ -> isAppbarVisible.toObservable().filter(appbar -> !appbar)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isSpeechEnded.asAction()));
        // isInteractive = isEnabled && isRecognitionActive && !isKeyboardTyping; unlike the
        // Observable chains around it, this chain has no observeOn.
        addDisposable(Flowable.combineLatest(isEnabled.toFlowable2(), isRecognitionActive.toFlowable2(), isKeyboardTyping.toFlowable2(), (enabled, active, isTyping1) -> enabled && active && !isTyping1).debounce($ -> isAppbarVisible.toFlowable2().filter(appbar -> !appbar)).subscribe(isInteractive.asConsumer()));
        // isKeepPressed needs the stepping-with-explicit-choice mode, isRecognitionActive, not
        // answering, and not both listening and typing. isPresent is checked before get, and &&
        // short-circuits left to right, so reordering could call get on an empty value.
        addSubscription(Observable.combineLatest(isAnswering.toObservable(), isRecognitionActive.toObservable(), isKeyboardTyping.toObservable(), recognitionModes.toObservable(), isListening.toObservable(), (answering, active, isTyping1, modes, listening) -> !answering && modes.isPresent() && modes.get() == RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE && active && (!listening || !isTyping1)).debounce($ -> isAppbarVisible.toObservable().filter(appbar -> !appbar)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isKeepPressed.asAction()));
        // isResumeVisible needs the same mode, isRecognitionActive and not answering, but
        // listening and typing both true. So for one set of inputs it and isKeepPressed are never
        // both true.
        addSubscription(Observable.combineLatest(isAnswering.toObservable(), isRecognitionActive.toObservable(), isKeyboardTyping.toObservable(), recognitionModes.toObservable(), isListening.toObservable(), (answering, active, isTyping1, modes, listening) -> !answering && active && modes.isPresent() && listening && isTyping1 && modes.get() == RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE).debounce($ -> isAppbarVisible.toObservable().filter(appbar -> !appbar)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isResumeVisible.asAction()));
        // isAnswerCorrect = isCorrect && (isShowingHint || isHintRequested) && !isFinished. In the
        // stepping mode it also needs isStepping; when modes does not contain that mode, the last
        // term is true.
        addSubscription(Observable.combineLatest(isCorrect.toObservable(), isShowingHint.toObservable(), isHintRequested.toObservable(), recognitionModes.toObservable(), isStepping.toObservable(), isFinished.toObservable(), (correct, showingHint, hintRequested, modes, stepping, finished) -> correct && (showingHint || hintRequested) && !finished && (!modes.contains(RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE) || stepping)).debounce($ -> isAppbarVisible.toObservable().filter(appbar -> !appbar)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isAnswerCorrect.asAction()));
        // isRecordingRetry has the same shape as isAnswerCorrect, with isSkipped in place of
        // isCorrect and isDismissed in place of isHintRequested.
        addSubscription(Observable.combineLatest(isSkipped.toObservable(), isShowingHint.toObservable(), isDismissed.toObservable(), recognitionModes.toObservable(), isStepping.toObservable(), isFinished.toObservable(), (skipped, showingHint, dismissed, modes, stepping, finished) -> skipped && (showingHint || dismissed) && !finished && (!modes.contains(RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE) || stepping)).debounce($ -> isAppbarVisible.toObservable().filter(appbar -> !appbar)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isRecordingRetry.asAction()));
        // isRightVisible and isWrongVisible both receive each debounced isEvaluated value, so
        // after delivery they hold the same value.
        addSubscription(isEvaluated.toObservable().debounce($ -> isAppbarVisible.toObservable().filter(appbar -> !appbar)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(isRightVisible.asAction()).subscribe(isWrongVisible.asAction()));
        // Same pattern: isYesVisible and isNoVisible both take the debounced isPendingResult.
        addSubscription(isPendingResult.toObservable().debounce($ -> isAppbarVisible.toObservable().filter(appbar -> !appbar)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(isYesVisible.asAction()).subscribe(isNoVisible.asAction()));
        // isFailedAttempt = !isAnswering && isAgreed && isAnswerCorrect. isAgreed is derived from
        // isAnswerCorrect and isActive a few lines below, so while isActive is true this reduces
        // to not answering and answer correct.
        addSubscription(Observable.combineLatest(isAnswering.toObservable(), isAgreed.toObservable(), isAnswerCorrect.toObservable(), (answering, agreed, correct) -> !answering && agreed && correct).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isFailedAttempt.asAction()));
        // isRetryVisible = isAnswering || none of isWrongVisible, isFailedAttempt and
        // isStepCompleted; for example, not answering with isWrongVisible true gives false.
        addSubscription(Observable.combineLatest(isAnswering.toObservable(), isWrongVisible.toObservable(), isFailedAttempt.toObservable(), isStepCompleted.toObservable(), (answering, wrongVisible, failedAttempt, stepCompleted) -> answering || !(wrongVisible || failedAttempt || stepCompleted)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isRetryVisible.asAction()));
        // isAgreed = isAnswerCorrect && isActive, without debounce or scheduler change.
        addSubscription(Observable.combineLatest(isAnswerCorrect.toObservable(), isActive.toObservable(), (correct, active) -> correct && active).subscribe(isAgreed.asAction()));
        // isStepCompleted is the OR of isDone, isReady, isBusy, isRecognizing, isRecording and
        // isAnswering. It feeds isTimeout, isRetryVisible and isRestarting.
        addSubscription(Observable.combineLatest(isDone.toObservable(), isReady.toObservable(), isBusy.toObservable(), isRecognizing.toObservable(), isAnswering.toObservable(), isRecording.toObservable(), (done, ready, busy, recognizing, answer, recording) -> done || ready || busy || recognizing || recording || answer).debounce($ -> isAppbarVisible.toObservable().filter(appbar -> !appbar)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isStepCompleted.asAction()));
        // isRestarting = isStepCompleted && isPromptVisible; it feeds isWaiting and the
        // recognition handler's shown flag.
        addSubscription(Observable.combineLatest(isStepCompleted.toObservable(), isPromptVisible.toObservable(), (completed, prompt) -> completed && prompt).debounce($ -> isAppbarVisible.toObservable().filter(appbar -> !appbar)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isRestarting.asAction()));
        // Unlike the others, this one is delivered on the io.reactivex.android.schedulers.AndroidSchedulers scheduler and not rx.android.schedulers.AndroidSchedulers.
        addDisposable(Flowable.combineLatest(isCancelled.toFlowable2(), recognitionModes.toFlowable2(), (isCancelled1, modes) -> isCancelled1 || modes.contains(RecognitionMode.KEYBOARD_TYPING)).debounce($ -> isAppbarVisible.toFlowable2().filter(appbar -> !appbar)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(isSubmitted.asConsumer()));
        // The play/pause button shows "pause" while the lesson runs: isActive is set when it pauses or stops.
        addSubscription(isActive.toObservable().map(paused -> !paused).subscribe(isCloseEnabled.asAction()));
        // isForgotVisible and isMicrophoneOn both take isInputVisible && !isKeyboardTyping; for
        // example, input visible while typing on the keyboard hides both.
        addDisposable(Flowable.combineLatest(this.isInputVisible.toFlowable2(), this.isKeyboardTyping.toFlowable2(), (visible, typing) -> visible && !typing).doOnNext(this.isForgotVisible.asConsumer()).subscribe(this.isMicrophoneOn.asConsumer()));

        // hintRelay takes the first non-empty answer in the order C, B, A. If C and B are empty, A
        // is passed on even when it is empty too. For example, C empty and B "x" gives "x".
        addDisposable(Flowable.combineLatest(answerRelayC.toFlowable2(), answerRelayB.toFlowable2(), answerRelayA.toFlowable2(), (answerC, answerB, answerA) -> {
            if (!StringUtils.isEmpty(answerC)) return answerC;
            if (!StringUtils.isEmpty(answerB)) return answerB;
            return answerA;
        }).subscribe(hintRelay.asConsumer()));
    }

    /**
     * Child handler whose shown flag follows isLessonRunning and whose label follows
     * answerTrigger. It is set up in an instance initializer, so LessonViewModel.this is reachable
     * and every field it reads is declared above it.
     */
    public final TranslationViewModel lessonActionHandler = new TranslationViewModel() {
        {
            LessonViewModel viewModel = LessonViewModel.this;

            clickable.setValue(true);
            addDisposable(viewModel.isLessonRunning.toFlowable2().subscribe(shown.asConsumer()));
            addDisposable(viewModel.answerTrigger.toFlowable2().subscribe(label.asConsumer()));
        }

        // The listen click is routed to onKnowClicked, which is empty in this class.
        @Override
        public void onListenClicked2(View view) {
            LessonViewModel.this.onKnowClicked(view);
        }
    };

    /**
     * Child handler for the recognition area. It computes its label from nine inputs, is shown
     * while isRestarting is true, and takes its active flag from answering and edit state.
     */
    public final TranslationViewModel recognitionHandler = new TranslationViewModel() {
        {
            LessonViewModel viewModel = LessonViewModel.this;

            clickable.setValue(true);
            // The second input is rebuilt by switchMap on each isRecognizing value. While true, it
            // is derived from isSpeaking through the PredicateFactory and PredicateUtils helpers
            // and ends through takeUntil; while false, it is a single false. The fifth input picks
            // sequenceTriggerB while the keyboard is in use and sequenceTriggerA otherwise.
            addDisposable(
                    Flowable.combineLatest(viewModel.isAnswering.toFlowable2(),
                            viewModel.isRecognizing.toFlowable2()
                                    .switchMap(recognizing -> recognizing ?
                                            viewModel.isSpeaking.toFlowable2().takeUntil(PredicateFactory.identityPredicate()).map(PredicateUtils.negateFilter(PredicateUtils.identity())) :
                                            Flowable.just(false))
                            , viewModel.recognitionTrigger.toFlowable2()
                            , viewModel.sequenceTrigger.toFlowable2()
                            , Flowable.combineLatest(viewModel.sequenceTriggerA.toFlowable2(), viewModel.sequenceTriggerB.toFlowable2(), viewModel.isKeyboardTyping.toFlowable2(), (spoken, typed, typing) -> typing ? typed : spoken)
                            , viewModel.exitRelay.toFlowable2()
                            , viewModel.isKeyboardTyping.toFlowable2()
                            , viewModel.recognitionModes.toFlowable2()
                            , viewModel.isMuted.toFlowable2()
                            , (answer, listen, recognition, sequenceInput, sequenceResult, exitText, typing, modes, isMuted) -> {
                                // When not muted and in recording-without-recognition mode, the
                                // label is the tutorial text if answering while typing, otherwise
                                // exitText even when empty. Muted or other modes fall through to
                                // the checks below.
                                if (!isMuted && ArrayUtils.contains(modes.orElse(null), new RecognitionMode[]{RecognitionMode.RECORDING_NO_RECOGNITION})) {
                                    return answer && typing ? MessageAccessor.getSpannedMessage(PromptId.TUTORIAL_AUTO_RECORDING_INSTRUCTIONS) : exitText;
                                } else if (typing && listen) {
                                    return MessageAccessor.getSpannedMessage(PromptId.TUTORIAL_AUTO_RECORDING_INSTRUCTIONS);
                                }

                                // Next, a non-empty exitText wins, then the recognition text while
                                // answering. For example, not muted, no modes, not typing, an
                                // empty exitText and answering gives recognitionTrigger's text.
                                if (!exitText.isEmpty()) return exitText;

                                if (answer) return recognition;

                                // Last comes the sequence text: in keyboard-typing mode the fifth
                                // input (typed or spoken, by isKeyboardTyping), otherwise
                                // sequenceTrigger.
                                return ArrayUtils.contains(modes.orElse(null), new RecognitionMode[]{RecognitionMode.KEYBOARD_TYPING}) ? sequenceResult : sequenceInput;
                            }
                    ).subscribe(label.asConsumer()));

            addDisposable(viewModel.isRestarting.toFlowable2().subscribe(shown.asConsumer()));

            // active = isAnswering || (!isEditRequested && !isRecordingHandled); for example,
            // after onEditResultClicked it is true only while answering.
            addDisposable(Flowable.combineLatest(viewModel.isAnswering.toFlowable2(), viewModel.isRecordingHandled.toFlowable2(), viewModel.isEditRequested.toFlowable2(), (answering, recordingHandled, editRequested) -> answering || (!editRequested && !recordingHandled)).subscribe(active.asConsumer()));
        }

        @Override
        public void onListenClicked2(View view) {
            // The listen click here is routed to onNextClicked, which is empty in this class.
            LessonViewModel.this.onNextClicked(view);
        }
    };

    public void onForgotClicked(View view) {

    }

    /** Hook for subclasses to set up their streams before the base subscriptions. */
    protected void initStreams() {
    }

    // ---- The names the player-controls and recognition-result layouts bind to. ----
    public final TranslationViewModel recognitionActionHandler = recognitionHandler;
    /**
     * Same object as recognitionHandler, as is recognitionActionHandler, so the layouts bound to
     * these names share one label, shown and active state.
     */
    public final TranslationViewModel footerRecognitionHandler = recognitionHandler;
    public BooleanObservable ambientMode = new BooleanObservable(false);
    /** The toolbar's status flag, shown as the activated state of its forgot button. */
    public BooleanObservable status = new BooleanObservable(false);
    public BooleanObservable isFilterVisible = new BooleanObservable(false);
    public BooleanObservable isKeyboardEnabled = new BooleanObservable(true);
    public CharSequenceObservable searchPlaceholder = new CharSequenceObservable();
    public CharSequenceObservable searchQuery = new CharSequenceObservable();

    // ---- The view state the hint mock screens (HintPresenter's mock models) fill in: texts and
    // which parts of the lesson screen show. Plain inputs, no stream derives them. ----
    public StringObservable title = new StringObservable();
    public StringObservable phrase = new StringObservable();
    public StringObservable recognitionLanguage = new StringObservable();
    public CharSequenceObservable recognizedText = new CharSequenceObservable();
    public BooleanObservable phraseVisible = new BooleanObservable(false);
    public BooleanObservable translationVisible = new BooleanObservable(false);
    public BooleanObservable taskVisible = new BooleanObservable(false);
    public BooleanObservable answerVisible = new BooleanObservable(false);
    public BooleanObservable valueVisible = new BooleanObservable(false);
    public BooleanObservable resultVisible = new BooleanObservable(false);
    public BooleanObservable durationVisible = new BooleanObservable(false);
    /**
     * controlsVisible and progressVisible start true; the other visibility flags in this group
     * start false.
     */
    public BooleanObservable controlsVisible = new BooleanObservable(true);
    public BooleanObservable progressVisible = new BooleanObservable(true);
    public BooleanObservable microphoneVisible = new BooleanObservable(false);
    public BooleanObservable replayButtonVisible = new BooleanObservable(false);
    public BooleanObservable stepButtonVisible = new BooleanObservable(false);
    public BooleanObservable knowButtonVisible = new BooleanObservable(false);
    public BooleanObservable promptButtonVisible = new BooleanObservable(false);
    public BooleanObservable listenButtonVisible = new BooleanObservable(false);
    public BooleanObservable rightButtonVisible = new BooleanObservable(false);
    public BooleanObservable wrongButtonVisible = new BooleanObservable(false);
    public BooleanObservable disagreeButtonVisible = new BooleanObservable(false);
}
