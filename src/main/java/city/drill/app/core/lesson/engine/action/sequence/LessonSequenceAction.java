/*
 * Lesson-engine manager that runs grouped actions one after another on the lesson scheduler.
 * prepare first fetches that scheduler, and the handlers pass it to retryAction for each
 * sub-action. CombinedNoInterruptAction groups stop at the first false result and report the last
 * result. CombinedAsyncAction groups also stop once stopRequested.j() is true and report whether
 * every sub-action returned true. Both call started.m(true) when started.j() was false and call
 * started.m(false) on success in that case.
 */
package city.drill.app.core.lesson.engine.action.sequence;

import city.drill.app.bus.ActionMethod;
import city.drill.app.action.core.Action;
import city.drill.app.action.core.AsyncActionManager;
import city.drill.app.core.lesson.engine.action.base.request.GetLessonSchedulerRequest;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedAsyncAction;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedNoInterruptAction;
import city.drill.app.util.ClassNames;
import city.drill.app.util.rx.RxOperators;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class LessonSequenceAction extends AsyncActionManager<LessonSequenceAction> {

    static final String TAG = ClassNames.tagFor(LessonSequenceAction.class);

    /**
     * Filled in prepare; the handlers read it when each sub-action is subscribed, not when the
     * group is created.
     */
    transient Scheduler mLessonScheduler;

    public LessonSequenceAction() {
        super();
        getBackend().register(new ActionHandlers());
    }

    @Override
    public Single<Boolean> prepare() {
        // The base preparation runs only once the scheduler has been stored.
        return request(new GetLessonSchedulerRequest())
                .doOnSuccess(schedulerWrapper -> mLessonScheduler = schedulerWrapper)
                .flatMap(scheduler -> super.prepare());
    }

    class ActionHandlers {

        @ActionMethod
        public Maybe<Boolean> handle(final CombinedNoInterruptAction action) {
            return Maybe.defer(() -> {
                // oldStartValue records whether this call made the started.m(true) call, so
                // started.m(false) is called only in that case.
                boolean oldStartValue = started.j();
                if (!oldStartValue) {
                    started.m(true);
                }
                List<Single<Boolean>> requestList = new ArrayList<>();
                for (final Action subAction : action.actions) {
                    // Single.defer delays each sub-action until concat subscribes to it, so each
                    // one starts only after the one before finishes; the retry condition here is
                    // always true.
                    requestList.add(Single.defer(() -> retryAction(subAction, () -> true, mLessonScheduler)));
                }

                // Stops after the first false, which is still emitted, so the last element is true
                // only if every sub-action returned true. Example: results true then false leave a
                // third action unrun and give false. With no sub-actions lastElement completes
                // empty and doOnSuccess does not run.
                return Single.concat(requestList)
                        .takeUntil(result -> !result)
                        .lastElement()
                        .doFinally(() -> Timber.tag(TAG).d("doFinally"))
                        .doOnSuccess(RxOperators.consumeIfTrue(!oldStartValue, o -> started.m(false)));
            });
        }

        @ActionMethod
        public Maybe<Boolean> handle(final CombinedAsyncAction action) {
            return Maybe.defer(() -> {
                boolean oldStartValue = started.j();
                if (!oldStartValue) {
                    started.m(true);
                }
                List<Single<Boolean>> requestList = new ArrayList<>();
                for (final Action subAction : action.actions) {
                    // Here the retry condition holds only while stopRequested.j() is false.
                    requestList.add(Single.defer(() -> retryAction(subAction, () -> !stopRequested.j(), mLessonScheduler)));
                }
                // Stops after a false result or once stopRequested.j() is true, then compares the
                // count of true results with the group size. Example: three actions with a stop
                // after two trues give 2, so false; an empty group gives 0 == 0, so true.
                return Single.concat(requestList)
                        .takeUntil(result -> !result || stopRequested.j())
                        .filter(result -> result)
                        .count().map(count -> count.intValue() == action.actions.size())
                        .toMaybe()
                        .doFinally(() -> Timber.tag(TAG).d("doFinally"))
                        .doOnSuccess(RxOperators.consumeIfTrue(!oldStartValue, o -> started.m(false)));
            });
        }
    }
}
