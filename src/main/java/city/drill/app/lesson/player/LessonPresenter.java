/*
 * Turns the lesson player's state into bindable flags, a countdown text, progress values and the
 * current phrase for the playback controls. The constructor registers four bus handlers that feed
 * these values from counter, chapter-time, phrase, flag and screen messages, then bindActions
 * starts the timer and error-visibility subscriptions. programInteractionAvailable combines many
 * of the flags into interactionAvailable, loadingAllowed and controlsVisible. The switch methods
 * ask the engine for an on-demand command and use switching2 so that only one switch runs at a
 * time. resetState returns the flags to their values for a lesson that is set but not yet started.
 */
package city.drill.app.lesson.player;

import android.view.View;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.IntObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.VoiceCommandEvent;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.part.ActivePartStack;
import city.drill.app.core.lesson.engine.action.base.request.GetLessonSchedulerRequest;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.x.screen.IsScreenActiveCondition;
import city.drill.app.k0.l.c.b.counter.LearningCounterType;
import city.drill.app.k0.l.c.b.u.event.CounterUpdatedEvent;
import city.drill.app.k0.l.c.b.y.flag.FlagType;
import city.drill.app.k0.l.c.b.y.flag.action.AddFlagsAction;
import city.drill.app.k0.l.c.b.y.flag.action.RemoveFlagsAction;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.lesson.phrase.event.PhraseSwitchedEvent;
import city.drill.app.lesson.phrase.request.GetCurrentPhraseRequest;
import city.drill.app.scenario.ServiceScope;
import city.drill.app.action.request.CheckNeedToSaveCurrentCommandActionToStackRequest;
import city.drill.app.action.request.SwitchToOnDemandCommandRequest;
import city.drill.app.action.request.SwitchToOnDemandCustomCommandRequest;
import city.drill.app.core.learning.engine.logic.help.VoiceHelpStep;
import city.drill.app.engine.lesson.episode.flow.base.manager.LessonManagerBase;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentGlobalLessonSettings;
import city.drill.app.core.lesson.impl.player.session.timing.event.ChapterTimeUpdated;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetLessonUsedTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetTotalBookTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.RestoreTimeRequest;
import city.drill.app.engine.lesson.episode.flow.base.view.request.RestoreViewStateRequest;
import city.drill.app.lesson.player.command.PauseCommand;
import city.drill.app.lesson.player.command.PlayCommand;
import city.drill.app.util.Optional;
import city.drill.app.util.RichTextUtils;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.concurrent.TimeUnit;

/**
 * PHRASE must be both a translated phrase and a phrase, so currentPhrase can hold what
 * GetCurrentPhraseRequest and PhraseSwitchedEvent deliver; LESSON_MANAGER is the manager type that
 * restoreState2 reads.
 */
public class LessonPresenter<
        PHRASE extends TranslatedPhrase & Phrase,
        LESSON_MANAGER extends LessonManagerBase<?, ?, ?, ?, ?, ?, ?, LESSON_MANAGER>>
        extends PlaybackControlsViewModel {

    /**
     * Gates both interactionAvailable and controlsVisible in programInteractionAvailable; false
     * until the lesson is set up, and resetState clears it again.
     */
    public BooleanObservable initialized = new BooleanObservable(Boolean.FALSE);
    /**
     * Combined with the interaction flags into loadingAllowed.
     */
    public BooleanObservable unloaded = new BooleanObservable(Boolean.FALSE);
    /**
     * Written only by the subscription in programInteractionAvailable; it also lets the play/pause
     * click through and makes errorShown true.
     */
    public BooleanObservable loadingAllowed = new BooleanObservable(Boolean.FALSE);
    /**
     * True while a command switch is in flight; a second switch request seen while it is set
     * returns ABORTED instead of calling the engine.
     */
    public BooleanObservable switching2 = new BooleanObservable(Boolean.FALSE);
    /**
     * Any true value here blocks interactionAvailable and loadingAllowed.
     */
    public BooleanObservable blocking = new BooleanObservable(Boolean.FALSE);
    /**
     * waitForInteractionAvailable waits until this is false and treats a true value at the end as
     * a failed wait.
     */
    public BooleanObservable interruptPending = new BooleanObservable(Boolean.FALSE);
    /**
     * Set and cleared through the SERVICE flag in setPauseFlags; while true, interaction is
     * blocked and the current command is not saved to the stack.
     */
    public BooleanObservable serviceNoInterrupt = new BooleanObservable(Boolean.FALSE);
    /**
     * Follows the VOICE_HELP flag; while true, the current command is not saved to the stack.
     */
    public BooleanObservable voiceHelpActive = new BooleanObservable(Boolean.FALSE);

    /**
     * Despite the name, updateProgress writes it in the same 1/100000 units as
     * lessonProgressValue, so a full unit is 100000.
     */
    public final IntObservable progressPercent = new IntObservable();
    public final IntObservable lessonProgressValue = new IntObservable(); // scaled to units of 1/100000
    /**
     * True only during the single write inside updateProgress.
     */
    public BooleanObservable progressUpdating = new BooleanObservable();
    /**
     * Any true value blocks interaction and loading in programInteractionAvailable.
     */
    public BooleanObservable learningUnitUpdating = new BooleanObservable();

    /**
     * Remaining lesson time as minutes and seconds; see updateTimerText.
     */
    public CharSequenceObservable timerText = new CharSequenceObservable();

    /**
     * Empty until a phrase arrives from restoreState2 or a PhraseSwitchedEvent; resetState empties
     * it again.
     */
    public ObservableValue<Optional<PHRASE>> currentPhrase = new ObservableValue<>(Optional.empty());
    /**
     * Follows LEARNING_PROGRAM_STEP counter updates and is reset to 0 by restoreState2.
     */
    public final IntObservable currentStep = new IntObservable(0);
    /** Set while a lesson has started playing, cleared by resetState through completed. */
    public BooleanObservable lessonStarted = new BooleanObservable(Boolean.FALSE);
    /**
     * isLessonActive treats a completed lesson as inactive even while lessonStarted is still true.
     */
    public BooleanObservable completed = new BooleanObservable(Boolean.FALSE);
    /** Set by the controller while a resume it asked for is being resolved. */
    public BooleanObservable pauseRequested = new BooleanObservable(Boolean.FALSE);
    /** Set when a chapter is loaded; the first resume after it sends ChapterStartedEvent. */
    public BooleanObservable chapterStarted = new BooleanObservable(Boolean.FALSE);

    /**
     * The handlers must be registered before bindActions so that the flags they change are already
     * live when the subscriptions start.
     */
    public LessonPresenter(String qualifier) {
        super(qualifier);
        getEventBus().register(new LessonEventHandler());
        getEventBus().register(new VoiceHelpEventHandler());
        getEventBus().register(new ServiceEventHandler());
        getEventBus().register(new PauseEventHandler());

        bindActions();
    }

    /**
     * Zips the used time with the global settings and shows lessonLength minus used; both requests
     * must succeed, or nothing is shown.
     */
    private void startLessonTimer() {
        bindSingle(Single.zip(request(new GetLessonUsedTime()),
                request(new GetCurrentGlobalLessonSettings<city.drill.app.lesson.model.LessonSchedule>()),
                (lessonTimeUsed, episodeSettings) -> episodeSettings.lessonLength - lessonTimeUsed),
                remaining -> updateTimerText(remaining)
        );
    }

    /**
     * Negative remaining time shows as 00:00. The minutes are not wrapped at an hour: 125000 ms
     * gives 02:05, and 3700000 ms gives 61:40.
     */
    private void updateTimerText(long remaining) {
        remaining = Math.max(0, remaining);
        timerText.setValue(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(remaining),
                TimeUnit.MILLISECONDS.toSeconds(remaining) % TimeUnit.MINUTES.toSeconds(1))
        );
    }

    private void bindActions() {
        // errorShown is true whenever the controls are visible or loading is allowed, and it is
        // written on the main thread.
        addDisposable(Flowable.combineLatest(controlsVisible.toFlowable(), loadingAllowed.toFlowable(), (controlsVisible, loadingAllowed) -> controlsVisible || loadingAllowed)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(errorShown.asConsumer()));

        // Each previousEnabled value is held until the initialized flow yields true; a newer value
        // that arrives first replaces it. A true value computes the timer once. A false value
        // recomputes it every second from tick 0 on the lesson scheduler. switchMap cancels the
        // ticking as soon as the next value arrives.
        addDisposable(previousEnabled.toFlowable()
                .debounce(aBoolean -> initialized.toFlowable().filter(PredicateFactory.identityPredicate()))
                .switchMapCompletable(aBoolean -> aBoolean
                        ? io.reactivex.Completable.fromAction(() -> startLessonTimer())
                        : request(new GetLessonSchedulerRequest())
                        .flatMapPublisher(scheduler -> Flowable.interval(0, 1, TimeUnit.SECONDS, scheduler))
                        .doOnNext(v -> startLessonTimer())
                        .ignoreElements())
                .subscribe());
    }

    @Override
    public void onPlayPauseClicked2(View v) {
        super.onPlayPauseClicked2(v);
        // Clicks are ignored unless interaction is available or the current lesson may be loaded.
        boolean allowed = isInteractionAvailable() || loadingAllowed.getValue();
        if (allowed) {
            // A busy presenter sends PlayCommand, and an idle one sends PauseCommand.
            if (busy.getValue()) {
                requestIgnoreResult(new PlayCommand());
            } else {
                requestIgnoreResult(new PauseCommand());
            }
        }
    }

    public io.reactivex.Completable restoreState2(LESSON_MANAGER lesson) {
        // Deferred so that the flag writes and the requests run at subscription time, not when the
        // Completable is built.
        return io.reactivex.Completable.defer(() -> {
            timber.log.Timber.d("restoreState() called with: lesson = %s", lesson);
            pendingCommand.setValue(lesson.getLearningUnit().name);
            nextEnabled.setValue(lesson.isNextAvailable());
            replaying.setValue(lesson.isPlayable());
            currentStep.setValue(0);

            // concat runs the four requests one after another, each starting only after the
            // previous one succeeds; an error stops the rest and fails the Completable.
            return Single.concat(
                    request(new RestoreViewStateRequest()),
                    request(new RestoreTimeRequest()),
                    request(new GetTotalBookTime())
                            .doOnSuccess(totalBookTime -> {
                                // A zero or negative total would divide by zero or flip the sign,
                                // so the progress is set to 0 instead.
                                if (totalBookTime <= 0) {
                                    lessonProgressValue.setValue(0);
                                } else {
                                    long timeCurrent = lesson.getEpisodeSettings().getContentRangeStartMillis();
                                    // Example: a start of 60000 ms in a 240000 ms book gives 60000
                                    // * 100000 / 240000 = 25000, a quarter of the scale. The
                                    // multiplication is done in long before the cast.
                                    long result = timeCurrent * 100 * 1000 / totalBookTime;

                                    lessonProgressValue.setValue((int) result);
                                }
                            }),
                    request(new GetCurrentPhraseRequest<PHRASE>()).doOnSuccess(currentPhrase.asConsumer())
            ).ignoreElements();
        });
    }

    protected void handleWordClick(TranslationViewModel translationViewModel) {
        CharSequence text = translationViewModel.textInput.getValue();
        // Each word in the text becomes clickable; a click logs an analytics event labelled with
        // the word and asks for its translation.
        CharSequence processed = RichTextUtils.linkify(text, clicked -> {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, qualifiedName("Word: " + clicked));
            translationViewModel.translateWord(clicked);
        });
        // The linked text replaces the original input value.
        translationViewModel.textInput.setValue(processed);
    }


    /**
     * Starts three subscriptions and returns them together; disposing the result stops all three,
     * so the caller owns it.
     */
    public io.reactivex.disposables.Disposable programInteractionAvailable(Flowable<Boolean> externalAllowed) {
        io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();
        // integral is true only when none of the seven local flags is set and the external flow
        // says allowed. share lets the two combinations below use one subscription to these
        // sources.
        Flowable<Boolean> integral = Flowable.combineLatest(
                switching2.toFlowable().doOnNext(aBoolean -> timber.log.Timber.d("programInteractionAvailable: switching %b", aBoolean)),
                blocking.toFlowable().doOnNext(aBoolean -> timber.log.Timber.d("programInteractionAvailable: blocking %b", aBoolean)),
                serviceNoInterrupt.toFlowable().doOnNext(aBoolean -> timber.log.Timber.d("programInteractionAvailable: serviceNoInterrupt %b", aBoolean)),
                playing.toFlowable().doOnNext(aBoolean -> timber.log.Timber.d("programInteractionAvailable: pausing %b", aBoolean)),
                pauseRequested.toFlowable().doOnNext(aBoolean -> timber.log.Timber.d("programInteractionAvailable: resuming %b", aBoolean)),
                learningUnitUpdating.toFlowable().doOnNext(aBoolean -> timber.log.Timber.d("programInteractionAvailable: updating learning unit progress %b", aBoolean)),
                loadingState2.toFlowable().doOnNext(aBoolean -> timber.log.Timber.d("programInteractionAvailable: loading %b", aBoolean)),
                externalAllowed.doOnNext(aBoolean -> timber.log.Timber.d("programInteractionAvailable: external allowed %b", aBoolean)),
                (a, b, c, d, e, f, g, h) -> !a && !b && !c && !d && !e && !f && !g && h)
                .share();

        // interactionAvailable = initialized AND integral.
        disposable.add(
                Flowable.combineLatest(
                        initialized.toFlowable().doOnNext(aBoolean -> timber.log.Timber.d("programInteractionAvailable: initialized %b", aBoolean)),
                        integral,
                        (initialized, interactionAllowed) -> initialized && interactionAllowed
                )
                        .doOnNext(aBoolean -> timber.log.Timber.d("bindProgramInteractionAvailableCalculation: %b", aBoolean))
                        .subscribe(interactionAvailable.asConsumer())
        );

        // loadingAllowed = unloaded AND integral, so loading can be allowed before initialization.
        disposable.add(
                Flowable.combineLatest(
                        unloaded.toFlowable().doOnNext(aBoolean -> timber.log.Timber.d("currentLessonLoadingAllowedCalculation: unloaded %b", aBoolean)),
                        integral,
                        (unloaded, integral1) -> unloaded && integral1
                )
                        .doOnNext(aBoolean -> timber.log.Timber.d("currentLessonLoadingAllowedCalculation: %b", aBoolean))
                        .subscribe(loadingAllowed.asConsumer())
        );

        // controlsVisible depends only on initialized and the external flow, so the controls can
        // show while interaction itself is still blocked.
        disposable.add(
                Flowable.combineLatest(
                        initialized.toFlowable().doOnNext(aBoolean -> timber.log.Timber.d("programInteractionButtonsEnabled: initialized %b", aBoolean)),
                        externalAllowed.doOnNext(aBoolean -> timber.log.Timber.d("programInteractionButtonsEnabled: external allowed %b", aBoolean)),
                        (initialized, allowed) -> initialized && allowed
                )
                        .doOnNext(aBoolean -> timber.log.Timber.d("programInteractionButtonsEnabled: %b", aBoolean))
                        .subscribe(controlsVisible.asConsumer())
        );

        return disposable;
    }

    public Single<SwitchResult> switchToCommand(final Command.CommandBuilder commandBuilder) {
        return switchToCommandIfIdle(false, commandBuilder);
    }

    public Single<SwitchResult> switchToCommandIfIdle(boolean force, final Command.CommandBuilder commandBuilder) {
        // A command is sent with emitIntermediateSuccessfulResult set whenever previousEnabled is
        // false.
        return switchToCommandWithFlags(!previousEnabled.getValue(), force, commandBuilder);
    }

    private void ensureNoPendingSwitch() {
    }

    public Single<SwitchResult> switchToCommandWithFlags(boolean emitIntermediateSuccessfulResult, boolean force, final Command.CommandBuilder commandBuilder) {
        // The check and the set of switching2 run at subscription time, so each subscription is
        // checked against the switch in flight at that moment.
        return Single.defer(() -> {
            ensureNoPendingSwitch();
            if (switching2.getValue()) {
                timber.log.Timber.w("switchToCommand: there is another pending switching operation active, skipping");
                return Single.just(SwitchResult.ABORTED);
            }
            switching2.setValue(Boolean.TRUE);
            // switching2 is cleared on success, on error and on disposal, so a finished or
            // cancelled switch never leaves it set.
            return request(new SwitchToOnDemandCustomCommandRequest(emitIntermediateSuccessfulResult, commandBuilder))
                    .doOnEvent((r, e) -> switching2.setValue(Boolean.FALSE))
                    .doOnDispose(() -> switching2.setValue(Boolean.FALSE));
        });
    }

    public Single<SwitchResult> switchToCommands(final CommandType... types) {
        return switchToCommandsIfIdle(false, types);
    }

    /**
     * types needs at least one element, and at least two when the first is
     * VoiceHelpStep.VOICE_HELP, because the second is then logged as the activated command.
     */
    public Single<SwitchResult> switchToVoiceCommand(boolean emitIntermediateSuccessfulResult, boolean force, final CommandType... types) {
        return Single.defer(() -> {
            ensureNoPendingSwitch();
            if (switching2.getValue()) {
                timber.log.Timber.w("switchToCommand: there is another pending switching operation active, skipping");
                return Single.just(SwitchResult.ABORTED);
            }
            switching2.setValue(Boolean.TRUE);
            // Only voice-help activations are tracked, as a button activation within the part on
            // top of ActivePartStack.
            if (types[0] == VoiceHelpStep.VOICE_HELP) {
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.VOICE_COMMAND_ACTIVATION,
                        new VoiceCommandEvent(types[1], VoiceCommandEvent.ActivationType.BUTTON,
                                ActivePartStack.peek()));
            }
            // Same release of switching2 as in switchToCommandWithFlags; both methods share the
            // flag, so a custom switch and a typed switch exclude each other.
            return request(new SwitchToOnDemandCommandRequest(emitIntermediateSuccessfulResult, types))
                    .doOnEvent((r, e) -> switching2.setValue(Boolean.FALSE))
                    .doOnDispose(() -> switching2.setValue(Boolean.FALSE));
        });
    }

    public Single<SwitchResult> switchToCommandsIfIdle(boolean force, final CommandType... types) {
        // A false previousEnabled turns on intermediate results, as in switchToCommandIfIdle.
        return switchToVoiceCommand(!previousEnabled.getValue(), force, types);
    }

    /** Puts the playback controls to their start values (same as resetState). */
    protected void initializeControls() {
        resetState();
    }

    /** A lesson is active once it has started and until it has completed. */
    public boolean isLessonActive() {
        return lessonStarted.getValue() && !completed.getValue();
    }

    /** The analytics label of a control of this screen: the model name, a dot and the name. */
    protected String eventLabel(String name) {
        return qualifiedName(name);
    }

    /**
     * Returns the playback flags to their not-initialized values; with initialized false,
     * interaction stays off until it is set again.
     */
    public void resetState() {
        initialized.setValue(Boolean.FALSE);
        voiceHelpActive.setValue(Boolean.FALSE);
        switching2.setValue(Boolean.FALSE);
        serviceNoInterrupt.setValue(Boolean.FALSE);
        replaying.setValue(Boolean.FALSE);
        // Both navigation buttons start enabled.
        nextEnabled.setValue(Boolean.TRUE);
        completed.setValue(Boolean.FALSE);
        previousEnabled.setValue(Boolean.TRUE);
        // A lesson set but not started yet is paused: the next play click starts it.
        paused.setValue(Boolean.TRUE);
        pendingCommand.clear();
        currentPhrase.setValue(Optional.empty());
    }

    public Maybe<Boolean> waitForInteraction(long timeout) {
        // Emits true when interaction becomes available; a timeout or a blocked state completes
        // empty instead of emitting false.
        return waitForInteractionAvailable(timeout).filter(result -> result);
    }

    public Single<Boolean> waitForInteractionAvailable(long timeout) {
        // Waits until no interrupt is pending, then until interaction is available on the lesson
        // thread (a value already gone again there is not taken) or the timeout ends; a negative
        // timeout waits without limit. The result re-checks both flags, so a timeout gives false.
        return request(new GetLessonSchedulerRequest())
                .flatMap(scheduler -> interruptPending.toFlowable()
                        .filter(pendingInterrupt -> !pendingInterrupt)
                        .flatMapSingle(interruptPending -> Flowable
                                .ambArray(interactionAvailable.toFlowable().observeOn(scheduler).filter(available -> interactionAvailable.getValue()),
                                        timeout >= 0 ? Flowable.timer(timeout, TimeUnit.MILLISECONDS) : Flowable.never())
                                .firstOrError())
                        .observeOn(scheduler)
                        .map(x -> interactionAvailable.getValue() && !interruptPending.getValue())
                        .firstOrError()
                );
    }

    /**
     * Example: 30 of 120 gives 30 * 100000 / 120 = 25000. A maximum of 0 gives 0 instead of
     * dividing by zero.
     */
    public void updateProgress(long currentValue, long maximumValue) {
        progressUpdating.setValue(true);
        progressPercent.setValue(maximumValue == 0 ? 0 : (int) (currentValue * 100 * 1000 / maximumValue));
        progressUpdating.setValue(false);
    }

    /**
     * Bus actions that add or remove flags; each completes without a value after applying them.
     */
    class ServiceEventHandler {

        @ActionMethod
        public Maybe<Boolean> handle(AddFlagsAction addFlagsAction) {
            return Maybe.fromAction(() -> setPauseFlags(true, addFlagsAction.flags));
        }

        @ActionMethod
        public Maybe<Boolean> handle(RemoveFlagsAction removeFlagsAction) {
            return Maybe.fromAction(() -> setPauseFlags(false, removeFlagsAction.flags));
        }
    }

    /**
     * Only flags that are ServiceScope values are used, and any other flag is skipped. SERVICE,
     * VOICE_HELP and PAUSE_MODE map to serviceNoInterrupt, voiceHelpActive and buffering.
     */
    protected void setPauseFlags(boolean enabled, FlagType... flags) {
        for (FlagType flag : flags) {
            if (flag instanceof ServiceScope) {
                switch ((ServiceScope) flag) {
                    case SERVICE:
                        serviceNoInterrupt.setValue(enabled);
                        break;
                    case VOICE_HELP:
                        voiceHelpActive.setValue(enabled);
                        break;
                    case PAUSE_MODE:
                        buffering.setValue(enabled);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Answers whether the running command should be saved to the stack before an on-demand switch.
     */
    class VoiceHelpEventHandler {

        @ActionMethod
        public Maybe<Boolean> handle(CheckNeedToSaveCurrentCommandActionToStackRequest test) {
            // Saving is allowed only when neither voice help nor the service flag is active.
            return Maybe.fromCallable(() -> !voiceHelpActive.getValue() && !serviceNoInterrupt.getValue());
        }

    }

    class LessonEventHandler {

        @RequestMethod
        public void handle(CounterUpdatedEvent event) {
            // Only the learning-program step counter moves currentStep; other counters are
            // ignored.
            if (event.counterType == LearningCounterType.LEARNING_PROGRAM_STEP) {
                currentStep.setValue(event.currentValue);
            }
        }

        @RequestMethod
        public void handle(ChapterTimeUpdated event) {
            // Chapter times drive progressPercent through updateProgress.
            updateProgress(event.currentLearningUnitTime, event.totalLearningUnitTime);
        }

        @RequestMethod
        public void handle(PhraseSwitchedEvent<PHRASE> event) {
            // A null phrase becomes an empty Optional, not a null value.
            currentPhrase.setValue(Optional.ofNullable(event.currentPhrase));
        }
    }

    class PauseEventHandler {
        @ActionMethod
        public Maybe<Boolean> handle(IsScreenActiveCondition screenActive) {
            // The screen counts as active exactly while loadingState is true.
            return Maybe.fromCallable(() -> loadingState.getValue());
        }
    }
}
