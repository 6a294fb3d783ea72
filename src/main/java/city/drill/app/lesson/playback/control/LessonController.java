/*
 * Runs a lesson player by serialising play, pause, seek and loading work for one lesson manager on
 * a dedicated single-thread "Lesson" scheduler, and mirrors its status in a presenter state of
 * observable flags. Two inner handlers are registered on the bus: CommandHandler answers command
 * requests and LessonEventHandler reacts to phrase switches and pauses. Clicks, headset presses,
 * incoming calls and dragged progress all funnel into handlePlayPauseClick, applyCommand or
 * switchToLearningUnitTime. Loading runs persistLessonState, then loadNewLesson, awaitLessonLoad,
 * a SetLessonRequest and setLesson, which ends in prepareSection setting state.initialized.
 * Out-of-bounds and timeout pauses set state.blocking, and the follow-up action clears it once its
 * current values are gathered.
 */
package city.drill.app.lesson.playback.control;

import android.os.SystemClock;
import android.text.format.DateUtils;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.store.request.RemoveEventsRequest;
import city.drill.app.operation.OperationBase;
import city.drill.app.k0.e.a.a.request.ExitRequest;
import city.drill.app.k0.e.a.a.request.HandleErrorRequest;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.core.base.rx.functions.FunctionUtils;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.lesson.model.ChapterContent;
import city.drill.app.lesson.model.ContentRange;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.lesson.model.SeriesLearningUnit;
import city.drill.app.lesson.request.event.ChapterStartedEvent;
import city.drill.app.lesson.request.command.AttachRootAndActivateCommandRequest;
import city.drill.app.lesson.request.command.HandleLearningUnitWatchedRequest;
import city.drill.app.lesson.request.command.LessonBooleanRequest;
import city.drill.app.lesson.request.command.LoadCurrentLessonRequest;
import city.drill.app.lesson.request.command.PauseLessonIfNecessaryRequest;
import city.drill.app.lesson.request.command.ResumeLessonIfNecessaryRequest;
import city.drill.app.lesson.request.command.RunInLessonSchedulerRequest;
import city.drill.app.lesson.request.command.SaveLessonStateRequest;
import city.drill.app.lesson.request.command.SendLessonResultsRequest;
import city.drill.app.lesson.request.command.SetLessonRequest;
import city.drill.app.k0.l.e.a.a.events.HeadsetButtonClickedEvent;
import city.drill.app.k0.l.e.a.a.events.IncomingCallReceivedEvent;
import city.drill.app.lesson.loader.request.LoadNextMergedLessonRequest;
import city.drill.app.training.request.GetCurrentProfileDataRequest;
import city.drill.app.training.request.IsStandaloneActivityRequest;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.engine.lesson.episode.flow.base.manager.LessonManagerBase;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentEpisodeSettings;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentGlobalLessonSettings;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.domain.lesson.player.manager.session.result.request.GetPhraseResults;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetChapterNumberForLearningUnitTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetCurrentLearningUnitTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetPhraseEndPositionAtLearningUnitTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetTotalBookTime;
import city.drill.app.action.command.PauseAction;
import city.drill.app.action.event.ActionCompletedEvent;
import city.drill.app.action.event.SubActionCompletedEvent;
import city.drill.app.action.request.ClearStackRequest;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.LessonStep;
import city.drill.app.action.model.lesson.flow.command.requests.GetRootCommandRequest;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.action.core.PauseType;
import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.core.lesson.engine.action.base.request.GetLessonSchedulerRequest;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.lesson.phrase.action.SwitchToLearningUnitTimeAction;
import city.drill.app.lesson.phrase.event.PhraseSwitchedEvent;
import city.drill.app.lesson.phrase.request.GetCurrentPhraseRequest;
import city.drill.app.k0.l.c.b.z.press.PressType;
import city.drill.app.events.ProgramPausedEvent;
import city.drill.app.scenario.ProgramPauseType;
import city.drill.app.scenario.ScenarioFactory;
import city.drill.app.scenario.ServiceState;
import city.drill.app.state.DefaultStateType;
import city.drill.app.core.learning.engine.logic.help.VoiceHelpStep;
import city.drill.app.lesson.player.LessonPresenter;
import city.drill.app.lesson.player.SwitchResult;
import city.drill.app.lesson.player.command.ActivateCustomCommand;
import city.drill.app.lesson.player.command.ActivateVoiceCommand;
import city.drill.app.lesson.player.command.NextPhraseCommand;
import city.drill.app.lesson.player.command.PauseCommand;
import city.drill.app.lesson.player.command.PlayCommand;
import city.drill.app.lesson.player.command.PreviousPhraseCommand;
import city.drill.app.lesson.player.command.ReplayContentCommand;
import city.drill.app.core.lesson.download.theme.loader.files.ThemeFileLoader;
import city.drill.app.core.lesson.download.theme.loader.request.LoadThemesRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.Episode;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.phrase.position.GetPhraseMiddlePositionInChapter;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.errors.ErrorLevel;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.internal.schedulers.SingleScheduler;

import java.util.concurrent.TimeUnit;

/**
 * Abstract base for lesson controllers: subclasses supply headsetClickStream, while the type
 * parameters tie the learning unit, phrase type, lesson manager and presenter together so that
 * requests return correctly typed values.
 */
public abstract class LessonController<
        LEARNING_UNIT extends SeriesLearningUnit,
        PHRASE extends TranslatedPhrase & Phrase,
        LM extends LessonManagerBase<LEARNING_UNIT, ? extends Episode, ? extends ChapterContent<?, PHRASE>, ?, ?, ?, ?, LM>,
        T extends LessonPresenter> extends OperationBase {

    /**
     * Created in setupSubscriptions as a single-threaded scheduler, so every
     * subscribeOn(scheduler) in this class runs its work in order on the one "Lesson" thread.
     */
    Scheduler scheduler;
    /**
     * Stays the same instance for the controller's life: setLesson copies a loaded lesson into it,
     * so the bus attached in setupSubscriptions stays valid.
     */
    LM lessonManager;
    /**
     * Presenter whose observable flags (paused, initialized, buffering, blocking and others) are
     * read and written by nearly every flow below; it is added as a child in setupSubscriptions.
     */
    T state;

    /**
     * Elapsed-realtime value recorded when a SaveLessonStateRequest handler is subscribed;
     * PhraseSwitchedEvent uses it to save at most about once a minute, and starting at 0 lets the
     * first phrase change save once a minute has passed since boot.
     */
    long lastElapsedRealtime = 0;

    class CommandHandler {

        @ActionMethod
        public Maybe<Boolean> handle(SaveLessonStateRequest<LM> action) {
            // Only the time is recorded here; the request's lesson snapshot is not read in this
            // handler, and the Maybe completes empty.
            return Maybe.fromAction(() -> lastElapsedRealtime = SystemClock.elapsedRealtime());
        }

        @ActionMethod
        public Maybe<Boolean> handle(ClearStackRequest action) {
            // This controller always answers false to a stack-clear request.
            return Maybe.just(false);
        }

        @ActionMethod
        public Maybe<Boolean> handle(SetLessonRequest<LM> action) {
            // The request carries the lesson untyped, so it is cast unchecked to LM before
            // setLesson resets state and prepares it.
            return setLesson((LM) action.lesson)
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(LessonBooleanRequest action) {
            // Starting the lesson manager directly; its boolean start result becomes the answer.
            return lessonManager.start()
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Scheduler> handle(GetLessonSchedulerRequest action) {
            return Maybe.just(scheduler);
        }

        /**
         * Single.defer makes the wrapped request be issued on the lesson thread at subscription,
         * not on the caller's thread when the handler runs.
         */
        @ActionMethod
        public <T> Maybe<T> handle(RunInLessonSchedulerRequest<T> action) {
            return Single.defer(() -> request(action.request))
                    .subscribeOn(scheduler)
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(AttachRootAndActivateCommandRequest action) {
            return applyCommand(action.command)
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(PauseCommand commandRequest) {
            // Pause and play commands share the same toggle, because handlePlayPauseClick chooses
            // pause or resume from state.paused; the Completable has no value, so defaultIfEmpty
            // turns completion into true.
            return handlePlayPauseClick(PressType.SINGLE)
                    .<Boolean>toMaybe()
                    .defaultIfEmpty(true);
        }

        @ActionMethod
        public Maybe<Boolean> handle(PlayCommand action) {
            return handlePlayPauseClick(PressType.SINGLE)
                    .<Boolean>toMaybe()
                    .defaultIfEmpty(true);
        }

        @ActionMethod
        public Maybe<Boolean> handle(NextPhraseCommand commandRequest) {
            // Next and previous phrase go through the voice-help command switch, so they pass
            // activateCommand's interaction and stopped checks.
            return request(new ActivateVoiceCommand(VoiceHelpStep.VOICE_HELP, LessonStep.NEXT_ITEM))
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(PreviousPhraseCommand commandRequest) {
            return request(new ActivateVoiceCommand(VoiceHelpStep.VOICE_HELP, LessonStep.PREVIOUS_ITEM))
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(ReplayContentCommand action) {
            // Picks one of four voice-help steps from the paused flag and the content kind; the
            // paused variants end paused again. Any other content kind leaves task null and
            // answers false without a request.
            return Single.defer(() -> {
                ActivateVoiceCommand task = null;
                if (getState().paused.get()) {
                    if (action.contentType == ContentKind.FOREIGN) { // replay original
                        task = new ActivateVoiceCommand(VoiceHelpStep.VOICE_HELP, VoiceHelpStep.HELP_ORIGINAL_PAUSE_ON_DONE);
                    } else if (action.contentType == ContentKind.NATIVE) {
                        task = new ActivateVoiceCommand(VoiceHelpStep.VOICE_HELP, VoiceHelpStep.HELP_TRANSLATION_PAUSE_ON_DONE);
                    }
                } else {
                    if (action.contentType == ContentKind.FOREIGN) { // replay original
                        task = new ActivateVoiceCommand(VoiceHelpStep.VOICE_HELP, VoiceHelpStep.HELP_ORIGINAL);
                    } else if (action.contentType == ContentKind.NATIVE) {
                        task = new ActivateVoiceCommand(VoiceHelpStep.VOICE_HELP, VoiceHelpStep.HELP_TRANSLATION);
                    }
                }

                return task == null
                        ? Single.just(false)
                        : request(task);
            })
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(ActivateVoiceCommand action) {
            // Both activation handlers let the presenter switch to the commands first and then
            // interpret the SwitchResult in activateCommand.
            return activateCommand(state.switchToCommands(action.commandTypes));
        }

        @ActionMethod
        public Maybe<Boolean> handle(ActivateCustomCommand action) {
            return activateCommand(state.switchToCommand(action.command));
        }

        @ActionMethod
        public Maybe<Boolean> handle(PauseLessonIfNecessaryRequest action) {
            // Whichever source emits first wins. If the lesson is already paused, or becomes
            // paused, the result is false. Otherwise, once playing, the handler waits for
            // interaction and then applies the pause scenario. The result is true when the lesson
            // was found paused at that point, or when the scenario was applied; if
            // awaitPauseCompletion is set, it waits for paused to become true before finishing.
            // Before a lesson is prepared (state not initialized) nothing plays, so no pause is needed.
            if (!getState().initialized.get()) {
                return Maybe.just(false);
            }
            return Maybe.ambArray(
                    getState().paused.observe()
                            .filter(a -> a)
                            .firstElement(),
                    getState().paused.observe()
                            .filter(a -> !a)
                            .firstElement()
                            .flatMap(b -> getState().waitForInteraction(action.timeout))
                            .flatMap(c -> {
                                // Paused is read again because the lesson may have paused while
                                // interaction was awaited.
                                if (getState().paused.get()) {
                                    return Maybe.just(true);
                                } else {
                                    // The pause goes through applyCommand as a voice-help PAUSE
                                    // scenario; delaying on Flowable.empty() releases the result
                                    // at once, while the filtered paused stream holds it until
                                    // paused turns true.
                                    return applyCommand(ScenarioFactory.voiceHelpScenario(ServiceState.PAUSE, action.pauseType))
                                            .toMaybe()
                                            .delay(action.awaitPauseCompletion
                                                    ? getState().paused.observe().filter(a -> a)
                                                    : Flowable.empty());
                                }
                            })
                            .defaultIfEmpty(false)
            );
        }

        @ActionMethod
        public Maybe<Boolean> handle(ResumeLessonIfNecessaryRequest action) {
            // Mirror of the pause handler without the initialized check: when the lesson is
            // already playing, or starts playing first, the emitted paused value false is the
            // answer. When paused, it waits for interaction and then resumes, or answers true if
            // something else resumed it meanwhile.
            return Maybe.ambArray(
                    getState().paused.observe()
                            .filter(PredicateUtils.negateSingle(PredicateUtils.identityPredicate()))
                            .firstElement(),
                    getState().paused.observe()
                            .filter(PredicateUtils.identityPredicate())
                            .firstElement()
                            .flatMap(a -> getState().waitForInteraction(action.timeout))
                            .flatMap(b -> {
                                if (getState().paused.get()) {
                                    // A SINGLE press while paused maps to the SERVICE/RESUME
                                    // switch in handlePlayPauseClick; with awaitResumeCompletion
                                    // the true result is held until paused becomes false.
                                    return handlePlayPauseClick(PressType.SINGLE).andThen(Maybe.just(true))
                                            .delay(action.awaitResumeCompletion
                                                    ? getState().paused.observe().filter(PredicateUtils.negateSingle(PredicateUtils.identityPredicate()))
                                                    : Flowable.empty());
                                } else {
                                    return Maybe.just(true);
                                }
                            })
                            .defaultIfEmpty(false)
            );
        }
    }

    /**
     * Handlers are registered first, but setupSubscriptions must run after both fields are set,
     * since it attaches the manager's bus and adds the state as a child.
     */
    public LessonController(String name, T state1, LM lessonManager) {
        super();
        getBus().register(new CommandHandler());
        getBus().register(new LessonEventHandler());
        state = state1;
        this.lessonManager = lessonManager;

        setModelName(name);
        setupSubscriptions();
    }

    /**
     * Fetches the root command, binds the builder to it, wraps the result in ActivateCustomCommand
     * and sends it over the bus, where this class's ActivateCustomCommand handler passes it on to
     * activateCommand.
     */
    protected Single<Boolean> applyCommand(Command.CommandBuilder builder) {
        return request(new GetRootCommandRequest())
                .map(new BindingPassthroughFunction(builder))
                .map(ActivateCustomCommand::new)
                .flatMap(this::request);
    }

    /**
     * The pause request's boolean is only logged and then dropped, so the Completable finishes
     * once the pause handler answers, whatever the answer is.
     */
    public io.reactivex.Completable ensurePaused() {
        return request(new PauseLessonIfNecessaryRequest(ProgramPauseType.ENSURE_PAUSED))
                .doOnSuccess(next -> timber.log.Timber.d("Ensure lesson is paused: paused"))
                .ignoreElement();
    }

    /**
     * Derives the reload flags from the requested episode and position against the current media
     * and content settings, then hands them with the profile data to LessonRequestFunction on the
     * lesson thread.
     */
    private Single<Optional<LM>> loadNewLesson(boolean forceEpisodeReloading, boolean withLocalLesson, boolean forceReloading, long currentPosition, LEARNING_UNIT selectedLearningUnit, int episodeNumber, MediaRequest settings, ContentRequest contentRequest) {
        timber.log.Timber.d("loadNewLesson() called with: lessonTimeout = %b; forceReloadLocalLesson = %b; forceReloadMarkup = %b; learningUnitTime = %d; media = %s; episodeNumber = %d; currentEpisodeSettings = %s; localLessonSettings = %s",
                forceEpisodeReloading, withLocalLesson, forceReloading, currentPosition, LearningUnit.shortDescription(selectedLearningUnit), episodeNumber, settings, contentRequest);

        // For example, requested episode 3 while the media settings hold episode 2 makes this
        // true.
        boolean changingEpisode = episodeNumber != settings.episodeNumber;
        // Same episode but off its content range: with a range of 10000–60000 ms and position 5000
        // this is true, while at 30000 it is false.
        boolean outsideContentRange = episodeNumber == settings.episodeNumber &&
                (currentPosition < settings.getContentRangeStartMillis() || currentPosition > settings.getContentRangeEndMillis());

        // Requested episode 3 against content episode 2 marks a forward range change.
        boolean changingContentRange = episodeNumber > contentRequest.episodeNumber;
        // A backward step, such as 1 against content episode 2, counts only when the content
        // request does not allow unlimited earlier content.
        boolean changingContentRangePrevious = episodeNumber < contentRequest.episodeNumber &&
                !contentRequest.allowUnlimitedPreviousContent;

        // A negative content episode number means the content request has no episode.
        boolean noContentEpisode = contentRequest.episodeNumber < 0;
        // A forced reload counts as reloading the same episode only when the media and content
        // settings agree on the episode.
        boolean reloadSameEpisode = forceReloading &&
                settings.episodeNumber == contentRequest.episodeNumber;

        return request(new GetCurrentProfileDataRequest())
                .flatMap(new LessonRequestFunction(
                        this,
                        selectedLearningUnit,
                        episodeNumber,
                        currentPosition,
                        contentRequest,
                        forceReloading,
                        changingEpisode,
                        forceEpisodeReloading,
                        reloadSameEpisode,
                        outsideContentRange,
                        withLocalLesson,
                        changingContentRange,
                        changingContentRangePrevious,
                        noContentEpisode
                ))
                .subscribeOn(getScheduler());
    }

    /**
     * Loads the current lesson and sets it, passing null when absent. The chain continues only if
     * setting succeeded and a lesson existed; with an active local lesson it preloads the next
     * one. Any false along the way ends the Maybe empty.
     */
    public Maybe<Boolean> ensureCurrentLessonLoaded() {
        return request(new LoadCurrentLessonRequest<LM>())
                .flatMapMaybe(lessonOptional -> request(new SetLessonRequest<>(lessonOptional.orElse(null)))
                        .doOnSuccess(retval -> timber.log.Timber.d("Current lesson loaded %b", retval))
                        .filter(retval -> retval && lessonOptional.isPresent())
                        .flatMap(retval -> getLessonManager().getLocalLessonManager().isActive()
                                ? preloadNextLesson()
                                : Maybe.just(true))
                        .filter(PredicateUtils.identityPredicate())
                );
    }

    public LM getLessonManager() {
        return lessonManager;
    }

    protected Scheduler getScheduler() {
        return scheduler;
    }

    public T getState() {
        return state;
    }

    protected Flowable<String> getLessonTitles() {
        // Produces one learning-unit id per element, collected from the phrase results;
        // clearAnalyticsEvents removes events for each.
        return request(new GetPhraseResults<>())
                .map(ResultsSender::collectLearningUnitIds)
                .flatMapPublisher(Flowable::fromIterable);
    }

    protected io.reactivex.Completable buildOutOfBoundsAction() {
        // Deferred so the six current values are read when the action is subscribed. Zip builds
        // the Completable to run, the blocking flag is cleared, and the returned Completable then
        // runs through flatMapCompletable.
        return io.reactivex.Completable.defer(() -> Single.zip(
                request(new GetCurrentLearningUnitTime()),
                request(new GetCurrentPhraseRequest<>()),
                request(new GetCurrentLearningUnitRequest<LEARNING_UNIT>())
                        .map(Optional::get),
                request(new GetCurrentSettingsRequest<>()),
                request(new GetCurrentEpisodeSettings<MediaRequest>()),
                Single.fromCallable(() -> getLessonManager().getContentSettings()),
                (position, currentPhrase, itemOptional, globalSettings, episodeSettings, localLessonSettings) -> {
                    final LEARNING_UNIT learningUnit = itemOptional;
                    // Premium units are only clamped into the media: for example, with mediaLength
                    // 120000 a position of 130000 moves to 120000 and a position of -10 moves to
                    // 0, while anything in between does nothing.
                    if (learningUnit.isPremium()) {
                        io.reactivex.Completable action = io.reactivex.Completable.complete();
                        if (position <= 0) {
                            action = switchToLearningUnitTime(0).ignoreElement();
                        } else if (position > episodeSettings.mediaLength) {
                            action = request(new SwitchToLearningUnitTimeAction(episodeSettings.mediaLength))
                                    .ignoreElement();
                        }
                        return action;
                    } else {
                        // Position inside [0, mediaLength): the lesson is either moved within the
                        // current episode or its content is reloaded.
                        if (position >= 0 && position < episodeSettings.mediaLength) {
                            if (!currentPhrase.isPresent()) {
                                // With no current phrase, the chapter holding the position is
                                // found and its themes loaded; the seek happens only if loading
                                // succeeded and the reprepared state is initialized.
                                return request(new GetChapterNumberForLearningUnitTime<>(position, getLessonManager().getChapters()))
                                        .flatMap(this::loadThemes)
                                        .filter(result -> result)
                                        .filter(a -> getState().initialized.get())
                                        .flatMapSingleElement(next -> switchToLearningUnitTime(position))
                                        .ignoreElement();
                            }

                            // When the content range starts after 0, the current phrase's middle
                            // position decides whether the playhead is still before the range.
                            if (episodeSettings.getContentRangeStartMillis() > 0) {
                                return request(new GetPhraseMiddlePositionInChapter<>(currentPhrase.get()))
                                        .flatMapCompletable(learningUnitTime -> {
                                            if (learningUnitTime < episodeSettings.getContentRangeStartMillis()) {
                                                // Moved there directly and resumed as after a reload below: a seek command
                                                // would be dropped while the pause still saves the lesson's state.
                                                return request(new SwitchToLearningUnitTimeAction(episodeSettings.getContentRangeStartMillis()))
                                                        .ignoreElement()
                                                        .andThen(handlePlayPauseClick(PressType.AUTO));
                                            } else {
                                                // Otherwise the lesson is reloaded with the local
                                                // lesson, and the rest runs only if the episode
                                                // settings changed. It then resumes when the current
                                                // time is past the new range start, or jumps to that
                                                // start.
                                                return loadLessonIfNeeded(false, true, false, position, learningUnit, episodeSettings.episodeNumber, episodeSettings, localLessonSettings)
                                                        .filter(retval -> !getLessonManager().getEpisodeSettings().equals(episodeSettings))
                                                        .flatMapCompletable(retval -> request(new GetCurrentLearningUnitTime())
                                                                .flatMapCompletable(learningUnitTime1 -> {
                                                                    // Resuming uses an AUTO press, which starts playback
                                                                    // because this out-of-bounds pause left paused set.
                                                                    if (learningUnitTime1 > getLessonManager().getEpisodeSettings().getContentRangeStartMillis()) {
                                                                        return handlePlayPauseClick(PressType.AUTO);
                                                                    } else {
                                                                        return switchToLearningUnitTime(getLessonManager().getEpisodeSettings().getContentRangeStartMillis())
                                                                                .ignoreElement();
                                                                    }
                                                                }));
                                            }
                                        });
                            } else {
                                // For a range starting at 0 the same reload runs, but the new
                                // range end is the check: a time below it resumes, and otherwise
                                // the lesson jumps to the end.
                                return loadLessonIfNeeded(false, true, false, position, learningUnit, episodeSettings.episodeNumber, episodeSettings, localLessonSettings)
                                        .filter(retval -> !getLessonManager().getEpisodeSettings().equals(episodeSettings))
                                        .flatMapCompletable(retval -> request(new GetCurrentLearningUnitTime())
                                                .flatMapCompletable(learningUnitTime -> {
                                                    if (learningUnitTime < getLessonManager().getEpisodeSettings().getContentRangeEndMillis()) {
                                                        return handlePlayPauseClick(PressType.AUTO);
                                                    } else {
                                                        return switchToLearningUnitTime(getLessonManager().getEpisodeSettings().getContentRangeEndMillis())
                                                                .ignoreElement();
                                                    }
                                                }));
                            }
                        } else {
                            // Outside the media, such as position 120000 with mediaLength 120000,
                            // the unit is first marked watched and then moves to an episode
                            // transition; a negative position skips the watched step and goes
                            // backward.
                            return (position >= episodeSettings.mediaLength
                                    ? request(new HandleLearningUnitWatchedRequest<>(learningUnit, episodeSettings))
                                    .ignoreElement()
                                    : io.reactivex.Completable.complete())
                                    .andThen(loadEpisodeTransition(position, learningUnit, episodeSettings, localLessonSettings));
                        }
                    }
                })
                .doOnSuccess(aBoolean -> getState().blocking.set(false))
                .flatMapCompletable(FunctionUtils.identity()));
    }

    /**
     * Saves without the immediate flag, which only answers true, then picks the episode to load: a
     * number means load it, while empty means stay. Branches that only seek end empty too, so no
     * load follows them.
     */
    private io.reactivex.Completable loadEpisodeTransition(long position, LEARNING_UNIT selectedLearningUnit, MediaRequest settings, ContentRequest contentRequest) {
        return persistLessonState(false)
                .flatMap(next -> {
                    // Going backward: beyond episode 1 the user is asked to confirm episode-1;
                    // otherwise it seeks to 0, first showing an absent-episode notice when the
                    // unit has several episodes. A declined confirmation leaves the position as it
                    // is.
                    if (position <= 0) { // load previous episode
                        if (settings.episodeNumber > 1) {
                            return request(new ShowConfirmationMessageRequest(MessageAccessor.promptMessage(PromptId.ACTION_WATCH_CONFIRM_PREVIOUS_EPISODE_LOADING)))
                                    .flatMapMaybe(result -> result == ShowConfirmationMessageRequest.ConfirmationResult.CONFIRMED
                                            ? Maybe.just(settings.episodeNumber - 1)
                                            : Maybe.empty());
                        } else if (selectedLearningUnit.episodesCount > 1) {
                            return request(new ShowNotificationMessageRequest(MessageAccessor.promptMessage(PromptId.ERROR_STATUS_WATCH_PREVIOUS_EPISODE_ABSENT)))
                                    .flatMap(s -> request(new SwitchToLearningUnitTimeAction(0)))
                                    .ignoreElement()
                                    .toMaybe();
                        } else {
                            return request(new SwitchToLearningUnitTimeAction(0))
                                    .ignoreElement()
                                    .toMaybe();
                        }
                    } else {
                        // Going forward: for episode 2 of 3, confirming loads 3 and declining
                        // seeks to the media end. On the last episode it only seeks to the end,
                        // with a notice when the unit has several episodes.
                        if (settings.episodeNumber < selectedLearningUnit.episodesCount) {
                            return request(new ShowConfirmationMessageRequest(MessageAccessor.promptMessage(PromptId.ACTION_WATCH_CONFIRM_NEXT_EPISODE_LOADING)))
                                    .flatMapMaybe(result -> result == ShowConfirmationMessageRequest.ConfirmationResult.CONFIRMED
                                            ? Maybe.just(settings.episodeNumber + 1)
                                            : request(new SwitchToLearningUnitTimeAction(settings.mediaLength))
                                            .ignoreElement()
                                            .toMaybe()
                                    );
                        } else {
                            if (selectedLearningUnit.episodesCount > 1) {
                                return request(new ShowNotificationMessageRequest(MessageAccessor.promptMessage(PromptId.ERROR_STATUS_WATCH_NEXT_EPISODE_ABSENT)))
                                        .flatMap(s -> request(new SwitchToLearningUnitTimeAction(settings.mediaLength)))
                                        .ignoreElement()
                                        .toMaybe();
                            } else {
                                return request(new SwitchToLearningUnitTimeAction(settings.mediaLength))
                                        .ignoreElement()
                                        .toMaybe();
                            }
                        }
                    }
                })
                .flatMapCompletable(needsToLoadEpisode -> awaitLessonLoad(loadNewLesson(false, false, false, 0, selectedLearningUnit, needsToLoadEpisode, settings, contentRequest))
                        .flatMapCompletable(next -> handlePlayPauseClick(PressType.AUTO)));
    }

    /**
     * Persisting comes first and is immediate only when episode loading is forced; if persisting
     * ends empty, because results were not sent, nothing is loaded and the result is empty.
     */
    private Maybe<Boolean> loadLessonIfNeeded(boolean forceEpisodeLoading, boolean withLocalLesson, boolean forceLessonReloading, long learningUnitTime, LEARNING_UNIT media, int needsToLoadEpisode, MediaRequest currentEpisodeSettings, ContentRequest localLessonSettings) {
        return persistLessonState(forceEpisodeLoading)
                .flatMap(next -> awaitLessonLoad(loadNewLesson(forceEpisodeLoading, withLocalLesson, forceLessonReloading, learningUnitTime, media, needsToLoadEpisode, currentEpisodeSettings, localLessonSettings)));
    }

    private void setupSubscriptions() {
        // Requests a thread stack of 2,000,000 bytes for the single lesson thread; this scheduler
        // must exist before any chain below subscribes on it.
        scheduler = new SingleScheduler(r -> new Thread(null, r, "Lesson", 2000000));

        // The lesson manager's bus is attached here, together with the state child, before the
        // subscriptions that observe bus events and state flags are made.
        getBus().attach(lessonManager.getBus());
        addChild(state);

        attachChildren();

        // single or double headset click, depending on the clicks collected by the subclass
        addDisposable(
                Flowable.zip(Flowable.defer(() -> getBus().observe(HeadsetButtonClickedEvent.class))
                                .doOnNext(next -> timber.log.Timber.d("HeadsetButtonClickedEvent"))
                                .filter(next -> state.initialized.get()),
                        Flowable.range(1, 2),
                        ProgressTrackingFunction.INSTANCE
                )
                        .compose(headsetClickStream())
                        .firstElement()
                        .flatMap(click -> getState().waitForInteraction(500)
                                .map(new IntegerPassthroughFunction(click)))
                        .flatMapCompletable(c -> handlePlayPauseClick(c.equals(1) ? PressType.SINGLE_HEADSET : PressType.DOUBLE_HEADSET))
                        .repeat()
                        .toFlowable()
                        .doFinally(() -> timber.log.Timber.d("HeadsetButtonClickedEvent.doFinally"))
                        .subscribe(next -> {
                        })
        );

        // Any incoming call asks the pause handler to pause, fire-and-forget, tagged as
        // INCOMING_CALL.
        addDisposable(
                getBus().observe(IncomingCallReceivedEvent.class)
                        .subscribe(next -> requestIgnoreResult(new PauseLessonIfNecessaryRequest(ProgramPauseType.INCOMING_CALL)))
        );

        // Handles dragging of the progress bar. skip(1) drops the first emitted value; values are
        // ignored while progressUpdating is set, and are accepted only while a drag is already
        // marked or interaction is available. Marking learningUnitUpdating keeps a drag accepted
        // across the burst, and the debounce acts on the last value after 500 ms of quiet.
        addDisposable(getState().progressPercent.observe()
                .skip(1)
                .doOnNext(next -> timber.log.Timber.d("Learning unit progress updated %d", next))
                .filter(next -> !getState().progressUpdating.get())
                .filter(next -> getState().learningUnitUpdating.get() || getState().isInteractionAvailable())
                .doOnNext(next -> getState().learningUnitUpdating.set(true))
                .debounce(500, TimeUnit.MILLISECONDS, getScheduler())
                .flatMapMaybe(progressPercent -> request(new GetTotalBookTime())
                        .flatMapMaybe(totalTime -> {
                            // The drag mark is cleared first. Without interaction, no seek
                            // happens: progress is refreshed from the real time, which moves the
                            // bar back.
                            getState().learningUnitUpdating.set(false);
                            if (!getState().isInteractionAvailable()) {
                                return request(new GetCurrentLearningUnitTime())
                                        .doOnSuccess(time -> getState().updateProgress(time, totalTime))
                                        .ignoreElement()
                                        .toMaybe();
                            }

                            // Progress is in thousandths of a percent, where 100000 means 100%:
                            // with a total of 3,600,000 ms, progress 25000 gives 900,000 ms, and a
                            // total of 0 gives 0 rather than dividing by zero.
                            final long newPosition = totalTime == 0
                                    ? 0
                                    : progressPercent * totalTime / 100000;
                            final ContentRange contentRange = getLessonManager().getEpisodeSettings();
                            final long contentRangeStartMillis = contentRange.getContentRangeStartMillis();
                            final long contentRangeEndMillis = contentRange.getContentRangeEndMillis();
                            final long totalBookTime = totalTime;
                            // The range ends are converted to the same scale: an end at 1,800,000
                            // of 3,600,000 gives 50000, and a start at 360,000 gives 10000.
                            final int contentRangeEndPercent = (int) (totalBookTime == 0 ? 0 : contentRangeEndMillis * 100000 / totalBookTime);
                            final int contentRangeStartPercent = (int) (totalBookTime == 0 ? 0 : contentRangeStartMillis * 100000 / totalBookTime);
                            // The start percent is bumped by one whenever it maps back below the
                            // range end: 3,600,000 × 10000 / 100000 = 360,000 < 1,800,000, so
                            // startPercent becomes 10001.
                            int startPercent = totalBookTime * contentRangeStartPercent / 100000 < contentRangeEndMillis ? contentRangeStartPercent + 1 : contentRangeStartPercent;

                            // Past the range end the seek is held within the phrase ending at the
                            // range end. For example, a drag to 2,000,000 with a stop at 1,820,000
                            // seeks to 1,820,001. With no stop (negative), it seeks to range end +
                            // 1.
                            if (newPosition > contentRangeEndMillis) {
                                if (contentRangeEndPercent >= startPercent || progressPercent > contentRangeEndPercent) {
                                    final long position = newPosition;
                                    return request(new GetPhraseEndPositionAtLearningUnitTime(contentRangeEndMillis))
                                            .flatMapMaybe(result -> {
                                                if (result.getStopMs() >= 0) {
                                                    if (position < result.getStopMs()) {
                                                        return switchToLearningUnitTime(position)
                                                                .toMaybe();
                                                    } else {
                                                        return switchToLearningUnitTime(result.getStopMs() + 1)
                                                                .toMaybe();
                                                    }
                                                } else {
                                                    return switchToLearningUnitTime(contentRangeEndMillis + 1)
                                                            .toMaybe();
                                                }
                                            });
                                } else {
                                    return Maybe.empty();
                                }
                            } else if (newPosition < contentRangeStartMillis) {
                                // Before the range start no seek is made; the bar is set back to
                                // startPercent, so a drag to progress 5000, which is 180,000 ms,
                                // becomes 10001.
                                if (contentRangeEndPercent >= startPercent || progressPercent < startPercent) {
                                    return Maybe.fromAction(() -> getState().progressPercent.set(startPercent));
                                } else {
                                    return Maybe.empty();
                                }
                            } else {
                                // Inside the range the playhead simply moves to the dragged
                                // position.
                                return Maybe.just(newPosition)
                                        .flatMapSingleElement(this::switchToLearningUnitTime);
                            }
                        }))
                .subscribe(next -> timber.log.Timber.d("Learning unit progress manually updated")));
    }

    public Maybe<Boolean> preloadNextLesson() {
        // Only adds a log at subscription to loadNextLessonIfNeeded.
        return loadNextLessonIfNeeded()
                .doOnSubscribe(next -> timber.log.Timber.d("preloadNextLesson()"));
    }

    /**
     * Retries a click once the lesson is interactive. Just after the lesson's state is saved, the page's loading flag
     * can turn on again for a moment (the saver's flag reaches it through two merges), so interaction is checked again
     * 100 ms after it shows, and waited for again when it is gone.
     */
    private io.reactivex.Completable retryWhenInteractive(PressType clickType) {
        // Recursion repeats until interaction is still available at the 100 ms check, and each
        // round subscribes a fresh wait.
        return getState().waitForInteractionAvailable(-1)
                .delay(100, TimeUnit.MILLISECONDS, scheduler)
                .flatMapCompletable(available -> state.isInteractionAvailable() ? handlePlayPauseClick(clickType) : retryWhenInteractive(clickType));
    }

    public io.reactivex.Completable handlePlayPauseClick(PressType clickType) {
        // Deferred and subscribed on the lesson thread, so the flags are read when the click is
        // actually handled and clicks run one after another.
        return io.reactivex.Completable.defer(() -> {
            timber.log.Timber.d("handlePlayPauseClick: clickType=%s; thread=%s", clickType, Thread.currentThread().getName());
            if (isShutdown()) {
                return io.reactivex.Completable.complete();
            }

            // When interaction is not available, the current lesson is loaded and the click is
            // retried. If loading is not allowed, the click is dropped, unless it is automatic
            // (the resume after a reload while the presenter still loads): that one waits for
            // interaction and is retried.
            if (!state.isInteractionAvailable()) {
                if (getState().loadingAllowed.get()) {
                    return ensureCurrentLessonLoaded()
                            .flatMapCompletable(retval -> handlePlayPauseClick(clickType));
                } else {
                    return clickType == PressType.AUTO ? getState().waitForInteractionAvailable(-1)
                            .flatMapCompletable(retval -> handlePlayPauseClick(clickType)) : io.reactivex.Completable.complete();
                }
            }

            boolean ignoreStopped = clickType == PressType.AUTO_IGNORE_STOPPED;
            // A stopped lesson is loaded anew and the click retried, unless the press is
            // AUTO_IGNORE_STOPPED.
            if (getLessonManager().isStopped() && (!ignoreStopped)) {
                // The retry waits until the loaded lesson is interactive (its state is saved first).
                return loadNextLessonIfNeeded()
                        .flatMapCompletable(retval -> retryWhenInteractive(clickType));
            }

            Single<SwitchResult> switchObservable = null;
            // Paused or buffering means this press resumes. pauseRequested stays set until the
            // outcome is known; SINGLE and DOUBLE_HEADSET resume through the SERVICE/RESUME
            // switch, SINGLE_HEADSET plays the paused-state headset help, and AUTO starts the
            // manager directly.
            if (getState().paused.get() || getState().buffering.get()) {
                getState().pauseRequested.set(true);
                switch (clickType) {
                    case SINGLE:
                    case DOUBLE_HEADSET:
                        switchObservable = getState()
                                .switchToCommands(ServiceState.SERVICE, ServiceState.RESUME);
                        break;
                    case SINGLE_HEADSET:
                        switchObservable = getState()
                                .switchToCommands(VoiceHelpStep.VOICE_HELP, VoiceHelpStep.HELP_HEADSET_FOR_PAUSED_STATE);
                        break;
                    case AUTO:
                        switchObservable = Single.just(SwitchResult.SWITCHED_NOT_STARTED);
                        break;
                }

                final boolean ignoreStopped1 = ignoreStopped;
                return switchObservable
                        .flatMap(switchResult -> {
                            // ABORTED and ABSENT give false, a restart gives true, and
                            // SWITCHED_NOT_STARTED starts the manager on the lesson thread, so its
                            // result decides whether playback runs.
                            switch (switchResult) {
                                case ABORTED:
                                case ABSENT:
                                    // rejected command, do nothing
                                    return Single.just(false);
                                case SWITCHED_RESTARTED:
                                    return Single.just(true);
                                case SWITCHED_NOT_STARTED:
                                    return lessonManager.start()
                                            .subscribeOn(scheduler);
                                default:
                                    throw new IllegalArgumentException("Invalid switched state " + switchResult);
                            }
                        })
                        .doOnSuccess(
                                isLessonStarted -> {
                                    // The chapter-start event is sent once per chapter, on the
                                    // first successful resume after loadThemes set chapterStarted;
                                    // the AUTO_IGNORE_STOPPED press leaves the flag for a later
                                    // press.
                                    if (getState().chapterStarted.get() && !ignoreStopped1) {
                                        getState().chapterStarted.set(false);
                                        sendEvent(new ChapterStartedEvent());
                                    }
                                }
                        )
                        .doOnSuccess(isLessonStarted -> getState().paused.set(!isLessonStarted))
                        .doOnSuccess(isLessonStarted -> getState().lessonStarted.set(getState().lessonStarted.get() || isLessonStarted))
                        .doOnSuccess(isLessonStarted -> getState().pauseRequested.set(false))
                        .ignoreElement();
            } else {
                // Playing means this press pauses: SINGLE pauses manually, SINGLE_HEADSET plays
                // the resumed-state headset help, and AUTO or DOUBLE_HEADSET send an automatic
                // PauseAction.
                switch (clickType) {
                    case SINGLE:
                        switchObservable = getState()
                                .switchToCommands(ServiceState.SERVICE, ServiceState.PAUSE_MANUAL);
                        break;
                    case SINGLE_HEADSET:
                        switchObservable = getState()
                                .switchToCommands(VoiceHelpStep.VOICE_HELP, VoiceHelpStep.HELP_HEADSET_FOR_RESUMED_STATE);
                        break;
                    case AUTO:
                    case DOUBLE_HEADSET:
                        switchObservable = request(new PauseAction(ProgramPauseType.AUTO, false))
                                .map(retval -> SwitchResult.SWITCHED_NOT_STARTED);
                        break;
                }

                return switchObservable
                        .flatMap(switchResult -> {
                            // A restart that leaves paused set is repaired by stopping and
                            // starting the manager, with paused synced to the start result.
                            if (switchResult == SwitchResult.SWITCHED_RESTARTED) {
                                if (getState().paused.get()) {
                                    timber.log.Timber.w("Unexpected paused state after command switch");
                                    return lessonManager.stop()
                                            .flatMap(next -> lessonManager.start())
                                            .doOnSuccess(running -> getState().paused.set(!running));
                                }
                            }
                            return Single.just(true);
                        })
                        .ignoreElement();
            }
        })
                .subscribeOn(scheduler);
    }

    public Single<Boolean> prepareSection(boolean needsToSaveState) {
        // The status text is set on the subscribing thread, and observeOn moves the prepare and
        // save steps onto the lesson thread.
        return io.reactivex.Completable.fromAction(() -> {
            timber.log.Timber.d("prepareSection() called with: restoreState = %s", needsToSaveState);
            statusText.m(MessageAccessor.promptText(PromptId.STATUS_PREPARING_LESSON));
        })
                .observeOn(scheduler)
                .andThen(lessonManager.prepare())
                .flatMap(status -> {
                    // State is saved only when preparation succeeded and saving was asked for;
                    // loadThemes passes false, setLesson passes true.
                    if (status && needsToSaveState) {
                        return saveState().toSingleDefault(status);
                    } else {
                        return io.reactivex.Completable.complete().toSingleDefault(status);
                    }
                })
                .compose(trackOperation("prepareSection"))
                .doOnSuccess(state.initialized.asConsumer());
    }

    public io.reactivex.Completable seekToSavedPosition() {
        // Reloads the current episode, forcing a lesson reload with the local lesson and a content
        // request whose request number is cleared, then seeks back: with mediaLength 100000 a
        // saved 40000 is kept, while 150000 becomes 0.
        return request(new GetCurrentLearningUnitTime())
                .flatMapCompletable(position -> loadLessonIfNeeded(false, true, true, position, getLessonManager().getLearningUnit(), getLessonManager().getEpisodeSettings().episodeNumber, getLessonManager().getEpisodeSettings(), new ContentRequest.ContentRequestBuilder(getLessonManager().getContentSettings())
                        .setRequestNumber(null)
                        .build())
                        .flatMapCompletable(retval -> switchToLearningUnitTime(getLessonManager().getEpisodeSettings().mediaLength > position ? position : 0).ignoreElement())
                );
    }

    protected Single<Boolean> clearAnalyticsEvents() {
        // Old events go only for lesson numbers above 1, one RemoveEventsRequest per title; if no
        // titles come, lastOrError fails with NoSuchElementException.
        return request(new GetCurrentGlobalLessonSettings<city.drill.app.lesson.model.LessonSchedule>())
                .flatMap(globalLessonSettings -> {
                    // delete old events if the lesson number is greater than 1
                    if (globalLessonSettings.lessonNumber > 1) {
                        return getLessonTitles()
                                .flatMapSingle(titles -> request(new RemoveEventsRequest(titles)))
                                .doOnNext(count -> timber.log.Timber.d("removedAnalyticsEvents: %d", count))
                                .lastOrError()
                                .map(count -> true);
                    } else {
                        return Single.just(true);
                    }
                });
    }

    protected io.reactivex.Completable saveState() {
        return getState().restoreState2(getLessonManager());
    }

    protected Maybe<Boolean> persistLessonState(boolean immediate) {
        return Maybe.defer(() -> {
            // An immediate state save sends the pending results first, then clears them and saves;
            // in every other case this simply reports true.
            if (getLessonManager().getGlobalLessonManager().hasPendingResults() && immediate) {
                // When sending yields false, the chain ends empty, so results are neither cleared
                // nor saved. On success the results are cleared, a full snapshot is saved over the
                // bus and through saveState, and analytics events are then cleared.
                return sendLessonResults()
                        .doOnSuccess(next -> getLessonManager().getGlobalLessonManager().clearResults())
                        .flatMapSingleElement(next -> request(new SaveLessonStateRequest<>(getLessonManager().softClone(DefaultStateType.FULL)))
                                .flatMapCompletable(next1 -> saveState())
                                .toSingleDefault(true)
                                .compose(trackOperation("Saving state"))
                        )
                        .flatMapSingleElement(next -> clearAnalyticsEvents());
            } else {
                return Maybe.just(true);
            }
        });
    }

    protected Maybe<Boolean> sendLessonResults() {
        // The answer is true only when the bus handler confirms the send; false becomes an empty
        // Maybe.
        return getLessonManager().getGlobalLessonManager().loadResults()
                .map(SendLessonResultsRequest::new)
                .flatMap(this::request)
                .filter(o -> o)
                .compose(trackOperation("sendLessonResults"));
    }

    public Single<Boolean> setLesson(LM lesson) {
        // The presenter is reset, and the lesson is copied into the existing manager rather than
        // replacing it. A lesson whose state is not yet persisted is saved as a snapshot,
        // fire-and-forget.
        return Single.defer(() -> {
            state.resetState();
            lessonManager.copyFrom(lesson, DefaultStateType.FULL);
            if (lesson != null && !lesson.isStatePersisted()) {
                requestIgnoreResult(new SaveLessonStateRequest<>(lessonManager.softClone(DefaultStateType.FULL)));
            }
            if (lesson != null) {
                return prepareSection(true);
            }
            // A null lesson marks the state unloaded and answers false without preparing anything.
            state.unloaded.set(true);
            return Single.just(false);
        })
                .compose(trackOperation("setLesson"))
                .subscribeOn(scheduler);
    }

    /**
     * Turns the stream of numbered clicks (1, then 2) into click counts; setupSubscriptions treats
     * 1 as a single press and any other count as a double.
     */
    protected abstract io.reactivex.FlowableTransformer<Integer, Integer> headsetClickStream();

    class LessonEventHandler {

        @RequestMethod
        public void handle(PhraseSwitchedEvent<Phrase> event) {
            // Phrases are compared by reference. After a real change with over a minute since the
            // last save, for example last save at 100,000 ms and now 170,000 ms, a full snapshot
            // is saved when the next action completes.
            if (event.previousPhrase != event.currentPhrase) { // phrase was changed
                long date = SystemClock.elapsedRealtime();
                if ((date - lastElapsedRealtime) > DateUtils.MINUTE_IN_MILLIS) {
                    bindSingle(getBus().observe(ActionCompletedEvent.class).firstOrError(),
                            next -> requestIgnoreResult(new SaveLessonStateRequest<>((AbstractStoppableLearningUnit) getLessonManager().softClone(DefaultStateType.FULL))));
                }
            }
        }

        @RequestMethod
        public void handle(ProgramPausedEvent event) {
            // Out-of-bounds and timeout pauses block the presenter until their follow-up action
            // clears the flag.
            if (ArrayUtils.contains(
                    event.pauseType,
                    new PauseType[]{ProgramPauseType.CONTENT_OUT_OF_BOUNDS, ProgramPauseType.LESSON_TIMEOUT}
            )) {
                getState().blocking.set(true);
            }

            getState().paused.set(true);
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.PAUSE, event.pauseType);

            // A program-error pause is also tracked as a failure and reported as a critical error
            // through the bus.
            if (event.pauseType == ProgramPauseType.PROGRAM_ERROR) {
                final PromptId message = PromptId.ERROR_STATUS_LESSON;
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, message);
                requestIgnoreResult(new HandleErrorRequest(null, MessageAccessor.promptMessage(message), true, ErrorLevel.CRITICAL));
            }

            // Follow-up actions run on the lesson thread and are bound quietly, so their outcome
            // does not reach this handler.
            if (event.pauseType == ProgramPauseType.CONTENT_OUT_OF_BOUNDS) {
                bindCompletableQuietly(buildOutOfBoundsAction().subscribeOn(getScheduler()));
            } else if (event.pauseType == ProgramPauseType.LESSON_TIMEOUT) {
                bindCompletableQuietly(buildLessonTimeoutAction().subscribeOn(getScheduler()));
            }
        }

        @RequestMethod
        public void handle(ActionCompletedEvent event) {
        }

        @RequestMethod
        public void handle(SubActionCompletedEvent event) {
        }
    }

    @Override
    public void shutdown() {
        // The base shutdown runs first, then the manager is disposed and the lesson thread
        // stopped.
        super.shutdown();

        lessonManager.dispose();
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    protected Maybe<Boolean> awaitLessonLoad(Single<Optional<LM>> lessonSingle) {
        // An absent lesson, a failed set or an uninitialized state after setting all end empty;
        // only a fully prepared lesson yields true.
        return lessonSingle
                .filter(Optional::isPresent)
                .map(Optional::get)
                .map(SetLessonRequest::new)
                .flatMapSingleElement(this::request)
                .filter(b -> b)
                .filter(n -> getState().initialized.get())
                .compose(trackOperation("loadingNextLesson"));
    }

    protected Maybe<Boolean> loadNextLessonIfNeeded() {
        final boolean withLocalLesson = getLessonManager().getLocalLessonManager().isActive();
        // A local lesson without an episode, where the episode number is negative, loads from
        // position -1. A negative episode number on the settings falls back to the unit's own
        // episode number when that is positive. A stopped global lesson (a placeholder with no
        // time, as a part's lesson with no shell task has) is loaded anew, as a timed-out one is.
        return (withLocalLesson && getLessonManager().getEpisodeSettings().episodeNumber < 0
                ? Single.just(-1L)
                : request(new GetCurrentLearningUnitTime()))
                .flatMapMaybe(position -> loadLessonIfNeeded(getLessonManager().getGlobalLessonManager().isStopped(), withLocalLesson, withLocalLesson, position, getLessonManager().getLearningUnit(),
                        getLessonManager().getEpisodeSettings().episodeNumber < 0 &&
                                getLessonManager().getLearningUnit().episodeNumber > 0
                                ? getLessonManager().getLearningUnit().episodeNumber
                                : getLessonManager().getEpisodeSettings().episodeNumber, getLessonManager().getEpisodeSettings(), getLessonManager().getContentSettings())
                        .flatMapSingleElement(result -> {
                            // After loading, when both the position and the local position are
                            // non-negative, or the content episode differs, the lesson seeks to
                            // the position only with a local lesson. Otherwise it seeks to the
                            // content's last reached time, as for position -1 with no episode.
                            if ((position >= 0 && getLessonManager().getLocalLessonManager().getPosition() >= 0) ||
                                    getLessonManager().getEpisodeSettings().episodeNumber != getLessonManager().getContentSettings().episodeNumber // episode changed
                                    ) {
                                return (withLocalLesson
                                        ? request(new SwitchToLearningUnitTimeAction(position)).ignoreElement() // with local lesson
                                        : io.reactivex.Completable.complete())// without local lesson
                                        .andThen(Single.just(result));
                            } else {
                                return request(new SwitchToLearningUnitTimeAction(getLessonManager().getContentSettings().getLastReachedTimeMillis()))
                                        .ignoreElement()
                                        .andThen(Single.just(result));
                            }
                        })
                );
    }

    io.reactivex.Completable buildLessonTimeoutAction() {
        // The timeout pause stays blocked until both values arrive. In a standalone activity the
        // lesson is reloaded with forced episode loading and resumed; otherwise state is saved
        // immediately, the completion notice shown and an exit requested.
        return Single.zip(
                request(new GetCurrentLearningUnitTime()),
                request(new IsStandaloneActivityRequest()),
                (position, isScreenLock) -> io.reactivex.Completable.fromAction(() -> getState().blocking.set(false))
                        .andThen(io.reactivex.Completable.defer(() -> isScreenLock
                                ? loadLessonIfNeeded(true, false, false, position, getLessonManager().getLearningUnit(), getLessonManager().getEpisodeSettings().episodeNumber, getLessonManager().getEpisodeSettings(), getLessonManager().getContentSettings())
                                .flatMapCompletable(retval1 -> handlePlayPauseClick(PressType.AUTO))
                                : persistLessonState(true)
                                .flatMapCompletable(next -> waitForShellTask()
                                        .flatMap(retval -> request(new ExitRequest()))
                                        .ignoreElement()))))
                .flatMapCompletable(FunctionUtils.identity());
    }

    protected Single<Boolean> waitForShellTask() {
        // The notice is sent with a 2-second timer Completable passed along with the message.
        return request(new ShowNotificationMessageRequest(MessageAccessor.promptMessage(PromptId.ACTION_SHELL_TASK_COMPLETED), io.reactivex.Completable.timer(2, TimeUnit.SECONDS)));
    }

    Single<Boolean> loadThemes(int requestedContentLocation) {
        // Loads the themes selected with 0 first; only on success does it go to the chapter, clear
        // initialized and prepare again without saving. It then requests the themes selected with
        // 1 fire-and-forget and sets chapterStarted. An unsuccessful first load answers false.
        return Single.defer(() -> request(new LoadThemesRequest<>(
                getLessonManager().getLearningUnit().id,
                ThemeFileLoader.selectThemes(requestedContentLocation, getLessonManager().getChapters(), getLessonManager().getThemes(), getLessonManager().getContentSettings().episodeNumber, 0),
                true,
                false
        ))
                .filter(result -> result)
                .compose(trackOperation("Loading themes"))
                .flatMapSingleElement(next -> getLessonManager().getLocalLessonManager().goToChapter(requestedContentLocation)
                        .doOnComplete(() -> getState().initialized.set(false))
                        .andThen(prepareSection(false)))
                .doOnSuccess(next -> requestIgnoreResult(new LoadThemesRequest<>(
                        getLessonManager().getLearningUnit().id,
                        ThemeFileLoader.selectThemes(requestedContentLocation, getLessonManager().getChapters(), getLessonManager().getThemes(), getLessonManager().getContentSettings().episodeNumber, 1),
                        true,
                        true
                )))
                .doOnSuccess(next -> getState().chapterStarted.set(true))
                .toSingle(false));
    }

    protected Single<Boolean> switchToLearningUnitTime(long time) {
        timber.log.Timber.d("switchToLearningUnitTime() called with: learningUnitTime = %s", time);
        // Seeking goes through a prepare-and-process scenario at SELECTED_ITEM, so it passes
        // through applyCommand and activateCommand rather than moving the player directly.
        return applyCommand(ScenarioFactory.prepareAndProcessScenario(LessonStep.SELECTED_ITEM, time));
    }


    public SingleSource createLesson(SeriesLearningUnit selectedLearningUnit, int needsToLoadEpisode, long currentPosition, ContentRequest contentRequest, boolean forceReloadingGlobal, boolean forceReloadingLocal, boolean forceReloadEpisodeAvailability, boolean changingEpisode, boolean changingContentRange, boolean changingContentRangePrevious, boolean reloadGlobalLesson, boolean changeEpisodeSameContentSettings, boolean loadGlobalLesson, ProfileData profileData) throws Exception {
        // Folds the flags into three: a forced reload (global, local, or an episode below 0, such
        // as -1), an availability check (forced, or results pending), and any episode or range
        // change.
        LoadNextMergedLessonRequest request = new LoadNextMergedLessonRequest(
                selectedLearningUnit,
                needsToLoadEpisode,
                currentPosition,
                contentRequest,
                forceReloadingGlobal ||
                        forceReloadingLocal ||
                        needsToLoadEpisode < 0
                , forceReloadEpisodeAvailability ||
                getLessonManager().getGlobalLessonManager().hasPendingResults()
                , changingEpisode ||
                changingContentRange ||
                changingContentRangePrevious ||
                reloadGlobalLesson ||
                changeEpisodeSameContentSettings ||
                loadGlobalLesson,

                profileData, getLessonManager().softClone(DefaultStateType.FULL));


        return request(request);
    }

    Maybe<Boolean> activateCommand(Single<SwitchResult> switchObservable) {
        return Maybe.defer(() -> {
            // Without interaction the command is refused with false.
            if (!state.isInteractionAvailable()) {
                return Maybe.just(false);
            }

            // The press type is fixed to AUTO, so the stopped check always applies and a stopped
            // lesson refuses every command.
            PressType clickType = PressType.AUTO;
            boolean ignoreStoppedCheck = clickType == PressType.AUTO_IGNORE_STOPPED;
            if (getLessonManager().isStopped() && !ignoreStoppedCheck) {
                timber.log.Timber.d("activateCommand: learning program is stopped - skipping");
                return Maybe.just(false);
            }

            return switchObservable
                    .flatMap(switchResult -> {
                        switch (switchResult) {
                            case ABORTED:
                            case ABSENT:
                                // rejected command, do nothing
                                return Single.just(false);
                            case SWITCHED_RESTARTED:
                                // command has been initiated, check for whether we need to pause or resume playback
                                if (getState().paused.get()) {
                                    timber.log.Timber.w("Switched restarted but not expected");
                                    return lessonManager.stop()
                                            .flatMap(next -> lessonManager.start())
                                            .doOnSuccess(result -> getState().paused.set(!result));
                                } else {
                                    return Single.just(true);
                                }
                            // The command was switched but not started, so an AUTO press starts it
                            // when paused, or pauses it when playing, and the answer is true.
                            case SWITCHED_NOT_STARTED:
                                return handlePlayPauseClick(clickType)
                                        .toSingleDefault(true);
                            default:
                                throw new IllegalArgumentException("Invalid switched state " + switchResult);
                        }
                    })
                    .toMaybe();
        })
                .subscribeOn(scheduler);
    }

    /** Step of applyCommand: the root command becomes the parent of the builder to activate. */
    static void bindCommand(Command.CommandBuilder builder, Command root) {
        builder.setParent(root);
    }

    /** Step of the headset-click chain: the click count is passed on whatever the wait gave. */
    static void applyValue(Integer clicks, Object waitResult) {
        timber.log.Timber.d("Headset click %d after wait %s", clicks, waitResult);
    }

    /** Step of the headset-click zip: pairs a click event with its running count. */
    static void trackProgress(HeadsetButtonClickedEvent event, Integer count) {
        timber.log.Timber.d("Headset click %d: %s", count, event);
    }
}
