/*
 * Runs the actions of the current lesson command one at a time on a lesson scheduler. It also
 * handles the control actions that step through, save or switch commands. prepare creates five
 * child managers and fetches the scheduler. start then launches a loop that reads the current
 * command, retries its action at mLastActionIndex, advances the index on success and repeats until
 * a stop is requested or an action is not handled. The three inner handler classes share
 * mLastActionIndex and mLastActionIndexStack with that loop. prepare must finish before start or
 * stop, since both subscribe on the fetched scheduler.
 */
package city.drill.app.core.lesson.engine.modules.controller;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.VoiceCommandEvent;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.ActionRequest;
import city.drill.app.action.core.Action;
import city.drill.app.action.core.AsyncActionManager;
import city.drill.app.core.lesson.engine.action.base.request.GetLessonSchedulerRequest;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandLessonAction;
import city.drill.app.action.model.lesson.flow.command.actions.SwitchCommandAction;
import city.drill.app.action.model.lesson.flow.command.actions.SwitchToExplicitCommandAction;
import city.drill.app.action.model.lesson.flow.command.requests.GetCommandRequest;
import city.drill.app.action.model.lesson.flow.command.requests.GetCurrentCommandRequest;
import city.drill.app.action.model.lesson.flow.command.requests.PopCommandFromStackRequest;
import city.drill.app.action.model.lesson.flow.command.requests.PushCommandToStackRequest;
import city.drill.app.action.model.lesson.flow.command.requests.SwitchCommandRequest;
import city.drill.app.action.model.lesson.flow.command.requests.SwitchToExplicitCommandRequest;
import city.drill.app.action.model.lesson.flow.condition.ConditionalLesson;
import city.drill.app.action.command.BlankAction;
import city.drill.app.action.command.ClearCommandActionStackAction;
import city.drill.app.action.command.PopCommandActionFromStackAction;
import city.drill.app.action.command.PushCommandActionToStackAction;
import city.drill.app.action.command.StepBackAction;
import city.drill.app.action.command.StepForwardAction;
import city.drill.app.action.event.ActionCompletedEvent;
import city.drill.app.action.event.ActionFailedEvent;
import city.drill.app.action.marker.StartActionMarker;
import city.drill.app.action.marker.StopActionMarker;
import city.drill.app.action.request.CheckNeedToSaveCurrentCommandActionToStackRequest;
import city.drill.app.action.request.PopActionFromStackRequest;
import city.drill.app.action.request.PushActionToStackRequest;
import city.drill.app.action.request.SwitchToOnDemandCommandRequest;
import city.drill.app.action.request.SwitchToOnDemandCustomCommandRequest;
import city.drill.app.action.request.ValidateActionsStack;
import city.drill.app.k0.l.c.b.counter.CounterManager;
import city.drill.app.k0.l.c.b.y.flag.LearningProgramState;
import city.drill.app.core.lesson.engine.action.sequence.LessonSequenceAction;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.core.learning.engine.logic.help.action.TrackVoiceCommandActivationAction;
import city.drill.app.lesson.player.SwitchResult;
import city.drill.app.part.ActivePartStack;
import city.drill.app.util.ClassNames;
import city.drill.app.util.Pair;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.LinkedList;

public class LessonActionsController<AMT extends LessonActionsController> extends AsyncActionManager<AMT> {
    static final String TAG = ClassNames.nameOf(LessonActionsController.class);
    /**
     * Position, in the current command's actions list, of the next action the start loop runs; it
     * goes up by one after each handled action and is set again by switches, pops and validation.
     */
    int mLastActionIndex;
    /**
     * Saved action indexes used as a stack: push and pop both work at the head, so element 0 is
     * the most recently saved index.
     */
    LinkedList<Integer> mLastActionIndexStack = new LinkedList<>();
//////////////////////////////////////
///  Child action controllers
//////////////////////////////////////
    CommandLessonAction mCommandActionsManager;
    LessonSequenceAction mCombinedActionsManager;
    ConditionalLesson mConditionActionsManager;
    CounterManager mCounterActionsManager;
    LearningProgramState mFlagActionsManager;
    /**
     * Filled in by prepare; transient, like the loop subscription below, so Java serialization
     * skips both.
     */
    transient Scheduler mLessonScheduler;
    transient io.reactivex.disposables.Disposable mActionHandlerDisposable;

    {
        // The three handler objects are registered with the backend when the controller is
        // constructed, before prepare runs.
        getBackend().register(new LessonActionsController.GeneralActionHandler());
        getBackend().register(new LessonActionsController.ConditionActionHandler());
        getBackend().register(new LessonActionsController.CommandActionHandler());
    }

    @Override
    public Single<Boolean> prepare() {

        // Children are set up first, then the lesson scheduler is requested and stored, and only
        // then does super.prepare run.
        return Single.fromCallable(() -> {

            // Each child manager is created only while its field is still null, since copyState
            // may already have put one there; a new one is added as a child before it is stored.
            if (mCommandActionsManager == null) {
                final CommandLessonAction commandActionsManager = new CommandLessonAction();
                addChildActionManager(commandActionsManager);
                mCommandActionsManager = commandActionsManager;
            }
            if (mCombinedActionsManager == null) {
                final LessonSequenceAction actionsManager = new LessonSequenceAction();
                addChildActionManager(actionsManager);
                mCombinedActionsManager = actionsManager;
            }
            if (mConditionActionsManager == null) {
                final ConditionalLesson actionsManager = new ConditionalLesson();
                addChildActionManager(actionsManager);
                mConditionActionsManager = actionsManager;
            }
            if (mCounterActionsManager == null) {
                final CounterManager actionsManager = new CounterManager();
                addChildActionManager(actionsManager);
                mCounterActionsManager = actionsManager;
            }
            if (mFlagActionsManager == null) {
                final LearningProgramState actionsManager = new LearningProgramState();
                addChildActionManager(actionsManager);
                mFlagActionsManager = actionsManager;
            }
            return true;
        }).flatMap(y ->
                request(new GetLessonSchedulerRequest()).doOnSuccess(
                        scheduler -> mLessonScheduler = scheduler
                ))
        .flatMap(y ->
                super.prepare()
        );
    }

    @Override
    public void reset() {
        super.reset();
        // Rewinds to the first action and drops all saved indexes, after the base reset.
        mLastActionIndex = 0;
        mLastActionIndexStack.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Ends the action loop subscription made by start, if there is one.
        if (mActionHandlerDisposable != null) {
            mActionHandlerDisposable.dispose();
        }
    }

    @Override
    public Single<Boolean> start() {
        return Single.fromCallable(() -> {
                    // A second start while started.j() holds fails the Single with
                    // IllegalStateException instead of launching a second loop.
                    if (started.j()) {
                        throw new IllegalStateException("Already started");
                    }
                    started.m(true);
                    stopRequested.m(false);
        // Each pass requests the current command afresh and takes its action at mLastActionIndex,
        // so switches made by handlers take effect on the next pass. Once a stop is requested, a
        // pass yields false without running anything. Otherwise it retries the action while no
        // stop is requested, and an unhandled result outside a stop sends ActionFailedEvent.
        // repeatUntil resubscribes until a stop is requested, takeUntil ends the loop after the
        // first unhandled result, and doFinally then clears started.
        mActionHandlerDisposable = request(new GetCurrentCommandRequest())
                .subscribeOn(mLessonScheduler)
                .flatMap(command -> {
            // List.get throws if the index is outside the command's actions, which ends the loop
            // with an error.
            Action action = command.actions.get(mLastActionIndex);
            timber.log.Timber.d("handling action %s:%d", command.key(), mLastActionIndex);
            return (stopRequested.j() ? Single.just(false) :
                    retryAction(action, () -> !stopRequested.j(), mLessonScheduler)
                    .observeOn(mLessonScheduler).doOnSuccess(handled -> {
                        if (!handled && !stopRequested.j()) {
                            sendEvent(new ActionFailedEvent(action));
                        }
                    })).map(handled -> Pair.of(action, handled));
        })
                .doOnSuccess(result -> {
                    // Example: handling index 2 moves it to 3 and sends ActionCompletedEvent
                    // before the next pass reads the command again.
                    if (result.second) {
                        mLastActionIndex++;
                        sendEvent(new ActionCompletedEvent(result.first));
                    }
                })
                .repeatUntil(() -> stopRequested.j())
                .takeUntil(result -> !result.second || stopRequested.j())
                .doFinally(() -> timber.log.Timber.d("doFinally"))
                .doFinally(() -> started.m(false))
                .subscribe(result -> timber.log.Timber.tag(TAG).d("Action handled %s:%b", result.first, result.second));
                // The Single reports true as soon as the loop is subscribed, not when it ends;
                // super.start follows on the lesson scheduler.
                return true;
        }).subscribeOn(mLessonScheduler).flatMap(
                y -> super.start()
        );
    }

    @Override
    public Single<Boolean> stop() {
        // Deferred so super.stop is called only on subscription, and on the same scheduler the
        // loop runs on.
        return Single.defer(() -> super.stop()).subscribeOn(mLessonScheduler);
    }

    void clearActionsStack2() {
        timber.log.Timber.tag(TAG).d("clearActionsStack() called");
        // Clears only the saved indexes; mLastActionIndex is left as it is.
        mLastActionIndexStack.clear();
    }

    @Override
    public void copyState(AMT from, AMT to, StateType stateType) {
        super.copyState(from, to, stateType);
        // Child managers are synced only for the two full state types, while the index and stack
        // are copied for any state type whenever from is not null.
        if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
            syncChildAction(from, to, stateType, (to2, action) -> to2.mCommandActionsManager = action, from2 -> from2.mCommandActionsManager, CommandLessonAction.class);
            syncChildAction(from, to, stateType, (to2, action) -> to2.mCombinedActionsManager = action, from2 -> from2.mCombinedActionsManager, LessonSequenceAction.class);
            syncChildAction(from, to, stateType, (to2, action) -> to2.mConditionActionsManager = action, from2 -> from2.mConditionActionsManager, ConditionalLesson.class);
            syncChildAction(from, to, stateType, (to2, action) -> to2.mCounterActionsManager = action, from2 -> from2.mCounterActionsManager, CounterManager.class);
            syncChildAction(from, to, stateType, (to2, action) -> to2.mFlagActionsManager = action, from2 -> from2.mFlagActionsManager, LearningProgramState.class);
        }
        if (from != null) {
            to.mLastActionIndex = from.mLastActionIndex;
            // Cleared and refilled so that to keeps its own list, with the same order as from's.
            to.mLastActionIndexStack.clear();
            to.mLastActionIndexStack.addAll(from.mLastActionIndexStack);
        }
    }

//////////////////////////////////////////////////////
///
///
///     ACTION HANDLERS
///
///
//////////////////////////////////////////////////////

    class GeneralActionHandler {
        @ActionMethod
        public Maybe<Boolean> handle(SwitchCommandAction action) {
            // Setting the index to -1 means the loop's increment after this action completes lands
            // on 0, so the new command starts from its first action.
            return request(new SwitchCommandRequest(action.commandTypes)).doOnSuccess(
                    x -> mLastActionIndex = -1
            ).toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(SwitchToExplicitCommandAction action) {
            return request(new SwitchToExplicitCommandRequest(action.command))
            .doOnSuccess(
                    x -> mLastActionIndex = -1
            )
            .toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(PushCommandActionToStackAction action) {
            // concat subscribes the index push only after the command push has finished;
            // lastElement yields the index push's result.
            return Single.concat(
                        request(new PushCommandToStackRequest()),
                        request(new PushActionToStackRequest())
                    ).lastElement();
        }

        @ActionMethod
        public Maybe<Boolean> handle(PopCommandActionFromStackAction action) {
            // Pops a command and an index together and repeats both pops until the index pop
            // reports true; takeUntil passes that true on and lastElement returns it.
            return Single.zip(
                    request(new PopCommandFromStackRequest()),
                    request(new PopActionFromStackRequest()),
                    (command, success) -> success)
                .repeat()
                .takeUntil(success -> success)
                    .lastElement();
        }

        @ActionMethod
        public Maybe<Boolean> handle(BlankAction action) {
            return Maybe.just(true);
        }

        @ActionMethod
        public Maybe<Boolean> handle(StepBackAction action) {
            return Maybe.fromCallable(() -> {
                mLastActionIndex--;
                return true;
            });
        }

        @ActionMethod
        public Maybe<Boolean> handle(StepForwardAction action) {
            return Maybe.fromCallable(() -> {
                // Together with the loop's increment after completion this skips one action: at
                // index 4, the next pass runs index 6.
                mLastActionIndex++;
                return true;
            });
        }

        @ActionMethod
        public Maybe<Boolean> handle(ClearCommandActionStackAction action) {
            // Clears the command manager's stacks first, then the saved indexes, then reports
            // true.
            return io.reactivex.Completable.fromAction(mCommandActionsManager::clearStacks).andThen(
                io.reactivex.Completable.fromAction(LessonActionsController.this::clearActionsStack2)
            ).andThen(
                Maybe.just(true)
            );
        }

        @ActionMethod
        public Maybe<Boolean> handle(TrackVoiceCommandActivationAction action) {
            return Maybe.fromCallable(() -> {
                // Reports the last entry of commandTypes, so the array must be non-empty, together
                // with the activation type and the top of ActivePartStack.
                Analytics.trackEvent(
                        EventCategory.LESSON,
                        EventAction.VOICE_COMMAND_ACTIVATION,
                        new VoiceCommandEvent(
                                action.commandTypes[action.commandTypes.length - 1],
                                action.activationType,
                                ActivePartStack.peek())
                );
                return true;
            });
        }
    }

    class ConditionActionHandler {
        @ActionMethod
        public Maybe<Boolean> handle(StartActionMarker marker) {
            // True only while the loop is at the first action of the command.
            return Maybe.fromCallable(() ->
                mLastActionIndex == 0
            );
        }

        @ActionMethod
        public Maybe<Boolean> handle(StopActionMarker marker) {
            // True when the index is at or past the last action: with 5 actions, index 4 or higher
            // gives true and 3 gives false.
            return request(new GetCurrentCommandRequest()).map(
                    command -> mLastActionIndex >= command.actions.size() - 1
            ).toMaybe();
        }
    }

    class CommandActionHandler {
        private Single<SwitchResult> switchToCommandWithRequest2(final ActionRequest<Boolean> request, boolean requireRestart) {
            timber.log.Timber.tag(TAG).d("switchToCommandWithRequest() called with: request = %s; requireRestart = %s", request, requireRestart);
            // Stops the loop first, then on the lesson scheduler optionally pushes the command and
            // the current index. The push comes before the switch, so the saved index is the one
            // reached before stopping. The switch request then runs and sets the index to 0, which
            // start reads directly. lastOrError keeps the last emission, the switch reply. With
            // requireRestart the loop starts again and SWITCHED_RESTARTED is returned; otherwise
            // the result is SWITCHED_NOT_STARTED.
            return stop()
                    .observeOn(mLessonScheduler)
                .flatMapPublisher(y -> Flowable.concat(
                        request(new CheckNeedToSaveCurrentCommandActionToStackRequest())
                        .flatMapPublisher(needToSave -> needToSave ? Single.concat(
                                request(new PushCommandToStackRequest()),
                                request(new PushActionToStackRequest())
                        )
                        : Flowable.empty()
                ),
                                request(request).doOnSuccess(
                                        y2 -> mLastActionIndex = 0
                                )
                                .toFlowable()
                )).lastOrError()
                .flatMap(y -> requireRestart ?
                        start().map(v -> SwitchResult.SWITCHED_RESTARTED) :
                        Single.just(SwitchResult.SWITCHED_NOT_STARTED)
                );
        }

        @ActionMethod
        public Maybe<Boolean> handle(ValidateActionsStack action) {
            return Maybe.fromCallable(() -> {
                // Pairs each saved index with the command at the same position of commandsStack,
                // skipping null commands, then checks the current index against the last command;
                // commandsStack must be non-empty and at least as long as the index stack.
                for (int i = 0; i < mLastActionIndexStack.size(); i++) {
                    Command command = action.commandsStack.get(i);
                    if (command != null) {
                        int prevIndex = mLastActionIndexStack.get(i);
                        mLastActionIndexStack.set(i, validateActionIndex(command, prevIndex));
                    }
                }
                mLastActionIndex = validateActionIndex(action.commandsStack.get(action.commandsStack.size() - 1), mLastActionIndex);
                return true;
            });
        }

        public int validateActionIndex(Command command, final int prevIndex) {
            // Only an index at or past the end is reset: with 3 actions, 5 becomes 0 and 2 stays
            // 2.
            if (prevIndex >= command.actions.size()) {
                int newIndex = 0;
                timber.log.Timber.d("validateActionStack: updating action index for command %s, previousIndex = %d, newIndex = %d", command.key(), prevIndex, newIndex);
                return newIndex;
            } else {
                return prevIndex;
            }
        }

        @ActionMethod
        public Maybe<Boolean> handle(PushActionToStackRequest request) {
            return Maybe.fromCallable(
                () -> {
                    // push adds at the head of the list, the same end pop takes from.
                    mLastActionIndexStack.push(mLastActionIndex);
                    timber.log.Timber.tag(TAG).d("Action pushed to stack %d", mLastActionIndex);
                    return true;
                }
            );
        }

        @ActionMethod
        public Maybe<Boolean> handle(PopActionFromStackRequest request) {
            return Maybe.fromCallable(
                () -> {
                    // pop on an empty stack throws NoSuchElementException, which fails this Maybe.
                    mLastActionIndex = mLastActionIndexStack.pop();
                    timber.log.Timber.tag(TAG).d("Action popped from stack %d", mLastActionIndex);
                    return true;
                }
            );
        }


        @ActionMethod
        public Maybe<SwitchResult> handle(SwitchToOnDemandCommandRequest request) {
            // Switches only if GetCommandRequest finds the command, and otherwise replies ABSENT
            // without stopping the loop; the restart flag is read once the lookup has replied.
            return request(new GetCommandRequest(request.commandTypes))
                    .flatMap(
                            command -> {
                                if (command.isPresent()) {
                                    return switchToCommandWithRequest2(new SwitchCommandRequest(request.commandTypes), started.j());
                                } else {
                                    return Single.just(SwitchResult.ABSENT);
                                }
                            }
                    ).toMaybe();
        }

        @ActionMethod
        public Maybe<SwitchResult> handle(SwitchToOnDemandCustomCommandRequest request) {
            // Deferred so that started.j() is read on subscription; unlike the on-demand case, no
            // check is made that the command exists.
            return  Single.defer(
                    () -> {
                        return switchToCommandWithRequest2(
                                new SwitchToExplicitCommandRequest(request.command),
                                started.j()
                        );
                    }
            ).toMaybe();
        }
    }
}
