package city.drill.app.core.lesson.engine.action.sequence;

import city.drill.app.bus.ActionMethod;
import city.drill.app.action.core.Action;
import city.drill.app.action.core.AsyncActionManager;
import city.drill.app.core.lesson.engine.action.base.request.GetLessonSchedulerRequest;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedAsyncAction;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedNoInterruptAction;
import city.drill.app.util.ClassNames;
import city.drill.app.util.rx.RxOperators;

import j.c.c0;
import j.c.d0;
import j.c.n_2;

import java.util.ArrayList;
import java.util.List;

import q.a.c;

/**
 * Runs combined actions, retrying each sub-action on the scheduler obtained during prepare.
 */
public class LessonSequenceAction extends AsyncActionManager<LessonSequenceAction> {

    static final String TAG = ClassNames.tagFor(LessonSequenceAction.class);

    transient c0 mLessonScheduler;

    public LessonSequenceAction() {
        super();
        getBackend().register(new ActionHandlers());
    }

    @Override
    public d0<Boolean> prepare() {
        return request(new GetLessonSchedulerRequest())
                .B(schedulerWrapper -> mLessonScheduler = schedulerWrapper)
                .F(scheduler -> super.prepare());
    }

    class ActionHandlers {

        @ActionMethod
        public n_2<Boolean> handle(final CombinedNoInterruptAction action) {
            return n_2.p(() -> {
                // Only the call that switched started on may switch it off again, so nested
                // combined actions leave the outer flag alone.
                boolean oldStartValue = started.j();
                if (!oldStartValue) {
                    started.m(true);
                }
                List<d0<Boolean>> requestList = new ArrayList<>();
                for (final Action subAction : action.actions) {
                    // Each sub-action is retried with a condition that always holds, so a stop
                    // request does not cut the retries short.
                    requestList.add(d0.p(() -> retryAction(subAction, () -> true, mLessonScheduler)));
                }

                // Stops at the first false result and returns that result.
                return d0.k(requestList)
                        .N1(result -> !result)
                        .R0()
                        .t(() -> c.g(TAG).a("doFinally"))
                        .y(RxOperators.consumeIfTrue(!oldStartValue, o -> started.m(false)));
            });
        }

        @ActionMethod
        public n_2<Boolean> handle(final CombinedAsyncAction action) {
            return n_2.p(() -> {
                boolean oldStartValue = started.j();
                if (!oldStartValue) {
                    started.m(true);
                }
                List<d0<Boolean>> requestList = new ArrayList<>();
                // Sub-actions keep retrying only while no stop has been requested.
                for (final Action subAction : action.actions) {
                    requestList.add(d0.p(() -> retryAction(subAction, () -> !stopRequested.j(), mLessonScheduler)));
                }
                // Success means every sub-action reported true; for example, 3 true results out of
                // 3 actions gives true, and a stop or a false result after 2 gives false.
                return d0.k(requestList)
                        .N1(result -> !result || stopRequested.j())
                        .t0(result -> result)
                        .Q().N(count -> count.intValue() == action.actions.size())
                        .g0()
                        .t(() -> c.g(TAG).a("doFinally"))
                        .y(RxOperators.consumeIfTrue(!oldStartValue, o -> started.m(false)));
            });
        }
    }
}
