package city.drill.app.k0.l.c.b.lesson;

import city.drill.app.action.core.AsyncActionManager;
import city.drill.app.core.lesson.engine.action.base.request.GetLessonSchedulerRequest;
import city.drill.app.k0.l.c.b.w.delay.DelayAction;
import city.drill.app.k0.l.c.b.w.delay.DelayExplicitAction;
import city.drill.app.k0.l.c.b.w.delay.value.GetDelayValueRequest;
import city.drill.app.bus.ActionMethod;

import j.c.c0;
import j.c.d0;
import j.c.n_2;

import java.util.concurrent.TimeUnit;

import q.a.c;

/**
 * Base lesson that handles delay actions on a scheduler fetched while preparing.
 */
public abstract class ScheduledLesson<AM extends ScheduledLesson> extends AsyncActionManager<AM> {

    /**
     * Transient, so it is left out of serialization and only set by prepare.
     */
    transient c0 mLessonScheduler;
	
    public ScheduledLesson() {
        // Handlers are registered in the constructor, but delays need mLessonScheduler, which is
        // set only in prepare.
        getBackend().register(new LessonEventHandler());
    }

    class LessonEventHandler {

        @ActionMethod
        public n_2<Boolean> handle(DelayExplicitAction delayExplicitAction) {
            return ScheduledLesson.this.runAfterDelay(d0.M(delayExplicitAction.duration));
        }

        @ActionMethod
        public n_2<Boolean> handle(DelayAction delayAction) {
            ScheduledLesson<AM> lesson = ScheduledLesson.this;
            return lesson.runAfterDelay(lesson.request(new GetDelayValueRequest(delayAction.delayType)));
        }
    }

    @Override
    public d0<Boolean> prepare() {
        // The scheduler is stored before super.prepare runs, so delays started later use it.
        return request(new GetLessonSchedulerRequest()).B(scheduler -> this.mLessonScheduler = scheduler).F(ignored -> super.prepare());
    }

    // Completes with TRUE once the delay elapses, or FALSE if a stop is requested first
    protected n_2<Boolean> runAfterDelay(d0<Long> delayMillis) {
        // Marks started true, then races a stop request against a timer on the lesson scheduler;
        // the first to finish decides the result, and started returns to false afterwards.
        return delayMillis.B(millis -> c.a("delay: %d ms", millis)).B(millis -> started.m(Boolean.TRUE))
                .H(millis -> d0.e(stopRequested.f().t0(requested -> requested).w0().N(requested -> Boolean.FALSE),
                d0.e0(millis, TimeUnit.MILLISECONDS, mLessonScheduler).N(elapsed -> Boolean.TRUE)).g0()
                .y(success -> c.a("Success: %b", success)).t(() -> c.a("doFinally")).y(success -> started.m(Boolean.FALSE)));
    }

}
