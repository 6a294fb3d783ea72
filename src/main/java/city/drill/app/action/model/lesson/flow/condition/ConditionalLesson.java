/*
 * Evaluates condition trees and runs the action that each one selects. prepare fetches the lesson
 * scheduler first, and both inner handlers depend on it. The action handler requests a condition,
 * picks a branch and runs it through retryAction. The condition handler answers And, Or, Not and
 * constant nodes by issuing further requests for their operands. And and Or short-circuit, so the
 * right operand is requested only when the left one does not already decide the result.
 */
package city.drill.app.action.model.lesson.flow.condition;

import city.drill.app.bus.ActionMethod;
import city.drill.app.k0.l.c.b.condition.ConditionAction;
import city.drill.app.k0.l.c.b.condition.SwitchCaseConditionAction;
import city.drill.app.action.core.Action;
import city.drill.app.action.core.AsyncActionManager;
import city.drill.app.core.lesson.engine.action.base.request.GetLessonSchedulerRequest;
import city.drill.app.util.ClassNames;
import city.drill.app.util.rx.RxOperators;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.Maybe;

import timber.log.Timber;

public class ConditionalLesson extends AsyncActionManager<ConditionalLesson> {
    static final String TAG = ClassNames.tagOf(ConditionalLesson.class);
    /**
     * Set only in prepare, so it stays null until prepare succeeds; handlers that pass it to
     * retryAction or subscribeOn must run after that. Being transient, it is skipped by default
     * Java serialization.
     */
    transient Scheduler mLessonScheduler;


    // registers the action and condition handlers
    public ConditionalLesson() {
        getBackend().register(new ActionHandler());
        getBackend().register(new ConditionTypeHandler());
    }

    @Override
    public Single<Boolean> prepare() {
        // The lambda parameter shadows the field, hence the explicit this; super.prepare runs only
        // after the scheduler has been stored.
        return request(new GetLessonSchedulerRequest()).doOnSuccess(mLessonScheduler -> this.mLessonScheduler = mLessonScheduler).flatMap(ignored -> super.prepare());
    }

    class ActionHandler {
        private Single<Boolean> handleSelectedAction(Action action) {
            // A null action, such as an unset branch or a switch key with no action, completes
            // with TRUE without running anything.
            if (action == null) {
                Timber.tag(TAG).d("handleSelectedConditionAction: Condition action is absent");
                return Single.just(Boolean.TRUE);
            }

            // When started.j() returns false, this call invokes started.m(true), and only such a
            // call passes true to consumeIfTrue for the later started.m(false); a nested call that
            // finds true leaves that step to the outer call.
            final boolean taskWasRunning = started.j();
            if (!taskWasRunning) {
                started.m(true);
            }
            // defer postpones retryAction until subscription; the retry gets the lesson scheduler
            // and a predicate that negates stopRequested.j().
            return Single.defer(() -> retryAction(action, () -> !stopRequested.j(), mLessonScheduler))
                    .doOnSuccess(RxOperators.consumeIfTrue(!taskWasRunning, ignored -> started.m(false)));
        }

        @ActionMethod
        public Maybe<Boolean> handle(ConditionAction conditionAction) {
            // The Boolean answer picks trueAction or falseAction, and toMaybe turns the single
            // outcome into a Maybe that emits it.
            return request(conditionAction.condition)
                    .flatMap(conditionResult -> handleSelectedAction(conditionResult ? conditionAction.trueAction : conditionAction.falseAction))
                    .toMaybe();
        }

        @ActionMethod
        public <T> Maybe<Boolean> handle(SwitchCaseConditionAction<T> switchAction) {
            // The condition's answer is used as the lookup key, and whatever the lookup yields,
            // including null, goes to handleSelectedAction.
            return request(switchAction.condition)
                    .flatMap(key -> handleSelectedAction(switchAction.valueActionMap.get(key)))
                    .toMaybe();
        }
    }

    class ConditionTypeHandler {
        @ActionMethod
        public Maybe<Boolean> handle(AndOperationCondition andCondition) {
            // Example: if left answers false, the result is false and right is never requested; if
            // left answers true, the result is whatever right answers.
            return request(andCondition.left)
                    .flatMap(result -> {
                        // defer creates the right-hand request only on subscription, and
                        // subscribeOn makes that subscription happen on the lesson scheduler.
                        if (result)
                            return Single.defer(() -> request(andCondition.right)).subscribeOn(mLessonScheduler);
                        else {
                            Timber.tag(TAG).d("AndOperationCondition: ignoring right part, such as left part is false %s", andCondition);
                            return Single.just(result);
                        }
                    })
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(OrOperationCondition orCondition) {
            // Mirror of the and case: a left answer of true returns true at once; otherwise the
            // result is right's answer, requested on the lesson scheduler.
            return request(orCondition.left)
                    .flatMap(result -> {
                        if (result) {
                            Timber.tag(TAG).d("OrOperationCondition: ignoring right part, such as left part is true %s", orCondition);
                            return Single.just(result);
                        } else
                            return Single.defer(() -> request(orCondition.right)).subscribeOn(mLessonScheduler);
                    })
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(NotOperationCondition notCondition) {
            // Requests the inner condition and inverts its answer, so not(not(c)) gives c's own
            // value.
            return request(notCondition.condition)
                    .map(result -> !result)
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(ConstantCondition constantCondition) {
            // Reads value at the moment the handler is called and issues no further request.
            return Maybe.just(constantCondition.value);
        }
    }
}
