package city.drill.app.action.model.lesson.flow.condition;

import city.drill.app.bus.ActionMethod;
import city.drill.app.k0.l.c.b.condition.ConditionAction;
import city.drill.app.k0.l.c.b.condition.SwitchCaseConditionAction;
import city.drill.app.action.core.Action;
import city.drill.app.action.core.AsyncActionManager;
import city.drill.app.core.lesson.engine.action.base.request.GetLessonSchedulerRequest;
import city.drill.app.util.ClassNames;
import city.drill.app.util.rx.RxOperators;

import j.c.c0;
import j.c.d0;
import j.c.n_2;

import q.a.c;

/**
 * Evaluates condition trees and runs the chosen branch. It depends on mLessonScheduler, which
 * prepare fills in.
 */
public class ConditionalLesson extends AsyncActionManager<ConditionalLesson> {
    static final String TAG = ClassNames.tagOf(ConditionalLesson.class);
    /**
     * Null until prepare runs. The handlers schedule on it, so they must not run before prepare.
     */
    transient c0 mLessonScheduler;


    // registers the action and condition handlers
    public ConditionalLesson() {
        getBackend().register(new ActionHandler());
        getBackend().register(new ConditionTypeHandler());
    }

    @Override
    public d0<Boolean> prepare() {
        // Stores the lesson scheduler before the base preparation runs, so everything that follows
        // can use it.
        return request(new GetLessonSchedulerRequest()).B(mLessonScheduler -> this.mLessonScheduler = mLessonScheduler).F(ignored -> super.prepare());
    }

    class ActionHandler {
        private d0<Boolean> handleSelectedAction(Action action) {
            // A missing branch, such as a null falseAction or an unmapped switch key, counts as
            // success, not failure.
            if (action == null) {
                c.g(TAG).a("handleSelectedConditionAction: Condition action is absent");
                return d0.M(Boolean.TRUE);
            }

            // Sets started only if it was not already running, and clears it afterwards only in
            // that case. This way a nested branch does not end its parent's run.
            final boolean taskWasRunning = started.j();
            if (!taskWasRunning) {
                started.m(true);
            }
            // Retries the action until a stop is requested. The work is deferred so it starts on
            // subscription.
            return d0.p(() -> retryAction(action, () -> !stopRequested.j(), mLessonScheduler))
                    .B(RxOperators.consumeIfTrue(!taskWasRunning, ignored -> started.m(false)));
        }

        @ActionMethod
        public n_2<Boolean> handle(ConditionAction conditionAction) {
            // Picks trueAction or falseAction by the condition result.
            return request(conditionAction.condition)
                    .F(conditionResult -> handleSelectedAction(conditionResult ? conditionAction.trueAction : conditionAction.falseAction))
                    .g0();
        }

        @ActionMethod
        public <T> n_2<Boolean> handle(SwitchCaseConditionAction<T> switchAction) {
            // Looks up the branch by the condition's value. A missing key gives null and is
            // treated as success.
            return request(switchAction.condition)
                    .F(key -> handleSelectedAction(switchAction.valueActionMap.get(key)))
                    .g0();
        }
    }

    class ConditionTypeHandler {
        @ActionMethod
        public n_2<Boolean> handle(AndOperationCondition andCondition) {
            return request(andCondition.left)
                    .F(result -> {
                        if (result)
                            return d0.p(() -> request(andCondition.right)).d0(mLessonScheduler);
                        else {
                            c.g(TAG).a("AndOperationCondition: ignoring right part, such as left part is false %s", andCondition);
                            return d0.M(result);
                        }
                    })
                    .g0();
        }

        @ActionMethod
        public n_2<Boolean> handle(OrOperationCondition orCondition) {
            return request(orCondition.left)
                    .F(result -> {
                        if (result) {
                            c.g(TAG).a("OrOperationCondition: ignoring right part, such as left part is true %s", orCondition);
                            return d0.M(result);
                        } else
                            return d0.p(() -> request(orCondition.right)).d0(mLessonScheduler);
                    })
                    .g0();
        }

        @ActionMethod
        public n_2<Boolean> handle(NotOperationCondition notCondition) {
            // Inverts the inner result.
            return request(notCondition.condition)
                    .N(result -> !result)
                    .g0();
        }

        @ActionMethod
        public n_2<Boolean> handle(ConstantCondition constantCondition) {
            return n_2.J(constantCondition.value);
        }
    }
}
