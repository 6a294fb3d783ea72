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

import j.c.c0;
import j.c.d0;
import j.c.i_2;
import j.c.n_2;

import java.util.LinkedList;

/**
 * Runs the actions of the current command one at a time and tracks the position in
 * mLastActionIndex, with one saved index per pushed command in mLastActionIndexStack.
 */
public class LessonActionsController<AMT extends LessonActionsController> extends AsyncActionManager<AMT> {
    static final String TAG = ClassNames.nameOf(LessonActionsController.class);
    int mLastActionIndex;
    LinkedList<Integer> mLastActionIndexStack = new LinkedList<>();
//////////////////////////////////////
///  Child action controllers
//////////////////////////////////////
    CommandLessonAction mCommandActionsManager;
    LessonSequenceAction mCombinedActionsManager;
    ConditionalLesson mConditionActionsManager;
    CounterManager mCounterActionsManager;
    LearningProgramState mFlagActionsManager;
    transient c0 mLessonScheduler;
    transient j.c.k0.b mActionHandlerDisposable;

    {
        getBackend().register(new LessonActionsController.GeneralActionHandler());
        getBackend().register(new LessonActionsController.ConditionActionHandler());
        getBackend().register(new LessonActionsController.CommandActionHandler());
    }

    @Override
    public d0<Boolean> prepare() {

        // Child managers are created only if absent, so a state copied in by copyState is kept;
        // the scheduler must be fetched before super.prepare runs.
        return d0.K(() -> {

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
        }).F(y ->
                request(new GetLessonSchedulerRequest()).B(
                        scheduler -> mLessonScheduler = scheduler
                ))
        .F(y ->
                super.prepare()
        );
    }

    @Override
    public void reset() {
        // Clears the position and the saved stack so the next start begins at the first action.
        super.reset();
        mLastActionIndex = 0;
        mLastActionIndexStack.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        if (mActionHandlerDisposable != null) {
            mActionHandlerDisposable.dispose();
        }
    }

    @Override
    public d0<Boolean> start() {
        return d0.K(() -> {
                    // A second start while running is rejected rather than creating a second
                    // handler chain.
                    if (started.j()) {
                        throw new IllegalStateException("Already started");
                    }
                    started.m(true);
                    stopRequested.m(false);
        mActionHandlerDisposable = request(new GetCurrentCommandRequest())
                .d0(mLessonScheduler)
                .F(command -> {
            // Throws if a handler has moved mLastActionIndex outside the command's action list.
            Action action = command.actions.get(mLastActionIndex);
            q.a.c.a("handling action %s:%d", command.key(), mLastActionIndex);
            // Once a stop is requested the action is reported as unhandled without running, and no
            // failure event is sent.
            return (stopRequested.j() ? d0.M(false) :
                    retryAction(action, () -> !stopRequested.j(), mLessonScheduler)
                    .S(mLessonScheduler).B(handled -> {
                        if (!handled && !stopRequested.j()) {
                            sendEvent(new ActionFailedEvent(action));
                        }
                    })).N(handled -> Pair.of(action, handled));
        })
                .B(result -> {
                    if (result.second) {
                        // The index advances only on success, so a failed action is the one
                        // retried after a restart.
                        mLastActionIndex++;
                        sendEvent(new ActionCompletedEvent(result.first));
                    }
                })
                .X(() -> stopRequested.j())
                .N1(result -> !result.second || stopRequested.j())
                .g0(() -> q.a.c.a("doFinally"))
                .g0(() -> started.m(false))
                .y1(result -> q.a.c.g(TAG).a("Action handled %s:%b", result.first, result.second));
                // Returns as soon as the loop is subscribed; actions keep running on the lesson
                // scheduler.
                return true;
        }).d0(mLessonScheduler).F(
                y -> super.start()
        );
    }

    @Override
    public d0<Boolean> stop() {
        // Deferred so super.stop runs on the lesson scheduler, together with the action loop.
        return d0.p(() -> super.stop()).d0(mLessonScheduler);
    }

    void clearActionsStack2() {
        q.a.c.g(TAG).a("clearActionsStack() called");
        mLastActionIndexStack.clear();
    }

    @Override
    public void copyState(AMT from, AMT to, StateType stateType) {
        super.copyState(from, to, stateType);
        // Child managers are synced only for full state types; indices below are copied for every
        // type.
        if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
            syncChildAction(from, to, stateType, (to2, action) -> to2.mCommandActionsManager = action, from2 -> from2.mCommandActionsManager, CommandLessonAction.class);
            syncChildAction(from, to, stateType, (to2, action) -> to2.mCombinedActionsManager = action, from2 -> from2.mCombinedActionsManager, LessonSequenceAction.class);
            syncChildAction(from, to, stateType, (to2, action) -> to2.mConditionActionsManager = action, from2 -> from2.mConditionActionsManager, ConditionalLesson.class);
            syncChildAction(from, to, stateType, (to2, action) -> to2.mCounterActionsManager = action, from2 -> from2.mCounterActionsManager, CounterManager.class);
            syncChildAction(from, to, stateType, (to2, action) -> to2.mFlagActionsManager = action, from2 -> from2.mFlagActionsManager, LearningProgramState.class);
        }
        // The stack is replaced rather than merged, so both controllers end with equal stacks.
        if (from != null) {
            to.mLastActionIndex = from.mLastActionIndex;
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
        public n_2<Boolean> handle(SwitchCommandAction action) {
            return request(new SwitchCommandRequest(action.commandTypes)).B(
                    x -> mLastActionIndex = -1
            ).g0();
        }

        @ActionMethod
        public n_2<Boolean> handle(SwitchToExplicitCommandAction action) {
            return request(new SwitchToExplicitCommandRequest(action.command))
            .B(
                    x -> mLastActionIndex = -1
            )
            .g0();
        }

        @ActionMethod
        public n_2<Boolean> handle(PushCommandActionToStackAction action) {
            // Saves the command and the action index together so that a later pop restores both.
            return d0.i(
                        request(new PushCommandToStackRequest()),
                        request(new PushActionToStackRequest())
                    ).R0();
        }

        @ActionMethod
        public n_2<Boolean> handle(PopCommandActionFromStackAction action) {
            // The result of the command pop is ignored; only the action pop's success is reported.
            return d0.o0(
                    request(new PopCommandFromStackRequest()),
                    request(new PopActionFromStackRequest()),
                    (command, success) -> success)
                .V()
                .N1(success -> success)
                    .R0();
        }

        @ActionMethod
        public n_2<Boolean> handle(BlankAction action) {
            return n_2.J(true);
        }

        @ActionMethod
        public n_2<Boolean> handle(StepBackAction action) {
            return n_2.H(() -> {
                // The loop also adds one after success, so this replays the current action; two
                // steps back reach the previous one.
                mLastActionIndex--;
                return true;
            });
        }

        @ActionMethod
        public n_2<Boolean> handle(StepForwardAction action) {
            return n_2.H(() -> {
                // With the loop's own increment, this skips the next action.
                mLastActionIndex++;
                return true;
            });
        }

        @ActionMethod
        public n_2<Boolean> handle(ClearCommandActionStackAction action) {
            // Clears the command stacks first and then the index stack, and reports success
            // afterwards.
            return j.c.b.B(mCommandActionsManager::clearStacks).f(
                j.c.b.B(LessonActionsController.this::clearActionsStack2)
            ).h(
                n_2.J(true)
            );
        }

        @ActionMethod
        public n_2<Boolean> handle(TrackVoiceCommandActivationAction action) {
            return n_2.H(() -> {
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
        public n_2<Boolean> handle(StartActionMarker marker) {
            // True only while the loop stands at the first action of the command.
            return n_2.H(() ->
                mLastActionIndex == 0
            );
        }

        @ActionMethod
        public n_2<Boolean> handle(StopActionMarker marker) {
            return request(new GetCurrentCommandRequest()).N(
                    command -> mLastActionIndex >= command.actions.size() - 1
            ).g0();
        }
    }

    class CommandActionHandler {
        private d0<SwitchResult> switchToCommandWithRequest2(final ActionRequest<Boolean> request, boolean requireRestart) {
            q.a.c.g(TAG).a("switchToCommandWithRequest() called with: request = %s; requireRestart = %s", request, requireRestart);
            // Stops the loop first so the index cannot change while the command is swapped.
            return stop()
                    .S(mLessonScheduler)
                .J(y -> i_2.K(
                        request(new CheckNeedToSaveCurrentCommandActionToStackRequest())
                        .J(needToSave -> needToSave ? d0.i(
                                request(new PushCommandToStackRequest()),
                                request(new PushActionToStackRequest())
                        )
                        : i_2.s0()
                ),
                                request(request).B(
                                        y2 -> mLastActionIndex = 0
                                )
                                .f0()
                )).S0()
                .F(y -> requireRestart ?
                        start().N(v -> SwitchResult.SWITCHED_RESTARTED) :
                        d0.M(SwitchResult.SWITCHED_NOT_STARTED)
                );
        }

        @ActionMethod
        public n_2<Boolean> handle(ValidateActionsStack action) {
            return n_2.H(() -> {
                // Assumes commandsStack holds at least as many entries as the index stack, pairing
                // them by position; a null command keeps its index.
                for (int i = 0; i < mLastActionIndexStack.size(); i++) {
                    Command command = action.commandsStack.get(i);
                    if (command != null) {
                        int prevIndex = mLastActionIndexStack.get(i);
                        mLastActionIndexStack.set(i, validateActionIndex(command, prevIndex));
                    }
                }
                // The top command is the last entry of commandsStack; an empty stack throws here.
                mLastActionIndex = validateActionIndex(action.commandsStack.get(action.commandsStack.size() - 1), mLastActionIndex);
                return true;
            });
        }

        public int validateActionIndex(Command command, final int prevIndex) {
            // Only an index past the end is reset, and it goes to 0; a negative index is returned
            // as it is.
            if (prevIndex >= command.actions.size()) {
                int newIndex = 0;
                q.a.c.a("validateActionStack: updating action index for command %s, previousIndex = %d, newIndex = %d", command.key(), prevIndex, newIndex);
                return newIndex;
            } else {
                return prevIndex;
            }
        }

        @ActionMethod
        public n_2<Boolean> handle(PushActionToStackRequest request) {
            return n_2.H(
                () -> {
                    // LinkedList push adds at the head, so index 0 of the stack is the most recent
                    // entry.
                    mLastActionIndexStack.push(mLastActionIndex);
                    q.a.c.g(TAG).a("Action pushed to stack %d", mLastActionIndex);
                    return true;
                }
            );
        }

        @ActionMethod
        public n_2<Boolean> handle(PopActionFromStackRequest request) {
            return n_2.H(
                () -> {
                    // Throws NoSuchElementException when the stack is empty.
                    mLastActionIndex = mLastActionIndexStack.pop();
                    q.a.c.g(TAG).a("Action popped from stack %d", mLastActionIndex);
                    return true;
                }
            );
        }


        @ActionMethod
        public n_2<SwitchResult> handle(SwitchToOnDemandCommandRequest request) {
            return request(new GetCommandRequest(request.commandTypes))
                    .F(
                            command -> {
                                if (command.isPresent()) {
                                    // Checks first that the command exists, so an unknown type
                                    // gives ABSENT and the loop is not stopped.
                                    return switchToCommandWithRequest2(new SwitchCommandRequest(request.commandTypes), started.j());
                                } else {
                                    return d0.M(SwitchResult.ABSENT);
                                }
                            }
                    ).g0();
        }

        @ActionMethod
        public n_2<SwitchResult> handle(SwitchToOnDemandCustomCommandRequest request) {
            // Deferred so that started is read only when the request is subscribed.
            return  d0.p(
                    () -> {
                        return switchToCommandWithRequest2(
                                new SwitchToExplicitCommandRequest(request.command),
                                started.j()
                        );
                    }
            ).g0();
        }
    }
}
