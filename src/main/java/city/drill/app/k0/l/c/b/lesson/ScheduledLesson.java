/*
 * Lesson base class that registers handlers for two delay actions on its backend and turns each
 * into a timed wait that races against a stop request. prepare first requests the lesson scheduler
 * and stores it in mLessonScheduler, then runs the parent preparation. runAfterDelay relies on
 * prepare having run first, because its timer uses that stored scheduler.
 */
package city.drill.app.k0.l.c.b.lesson;

import city.drill.app.action.core.AsyncActionManager;
import city.drill.app.core.lesson.engine.action.base.request.GetLessonSchedulerRequest;
import city.drill.app.k0.l.c.b.w.delay.DelayAction;
import city.drill.app.k0.l.c.b.w.delay.DelayExplicitAction;
import city.drill.app.k0.l.c.b.w.delay.value.GetDelayValueRequest;
import city.drill.app.bus.ActionMethod;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public abstract class ScheduledLesson<AM extends ScheduledLesson> extends AsyncActionManager<AM> {

    /**
     * Set only by prepare. Being transient keeps it out of serialized state.
     */
    transient Scheduler mLessonScheduler;
	
    public ScheduledLesson() {
        // Registered in the constructor, so the handlers are on the backend as soon as the lesson
        // exists, before prepare runs.
        getBackend().register(new LessonEventHandler());
    }

    /**
     * Inner (non-static) class, so each handler can reach the enclosing lesson's runAfterDelay and
     * request.
     */
    class LessonEventHandler {

        @ActionMethod
        public Maybe<Boolean> handle(DelayExplicitAction delayExplicitAction) {
            // The explicit action carries its duration, so it is wrapped in an already-completed
            // Single and no request is made.
            return ScheduledLesson.this.runAfterDelay(Single.just(delayExplicitAction.duration));
        }

        @ActionMethod
        public Maybe<Boolean> handle(DelayAction delayAction) {
            ScheduledLesson<AM> lesson = ScheduledLesson.this;
            // The delay length is asked for by delay type, and the wait starts only when that
            // request succeeds.
            return lesson.runAfterDelay(lesson.request(new GetDelayValueRequest(delayAction.delayType)));
        }
    }

    @Override
    public Single<Boolean> prepare() {
        // The scheduler is stored in doOnSuccess before flatMap subscribes to super.prepare(), so
        // the parent preparation sees it set. If the scheduler request fails, super.prepare()
        // never runs.
        return request(new GetLessonSchedulerRequest()).doOnSuccess(scheduler -> this.mLessonScheduler = scheduler).flatMap(ignored -> super.prepare());
    }

    // Completes with TRUE once the delay elapses, or FALSE if a stop is requested first
    protected Maybe<Boolean> runAfterDelay(Single<Long> delayMillis) {
        // Trace for 3000 ms: started gets TRUE, then ambArray subscribes to both sources, the
        // first to emit wins and the other is disposed. A true stopRequested value before 3000 ms
        // gives FALSE, otherwise the timer gives TRUE, and then started gets FALSE.
        return delayMillis.doOnSuccess(millis -> Timber.d("delay: %d ms", millis)).doOnSuccess(millis -> started.m(Boolean.TRUE))
                .flatMapMaybe(millis -> Single.ambArray(stopRequested.f().filter(requested -> requested).firstOrError().map(requested -> Boolean.FALSE),
                Single.timer(millis, TimeUnit.MILLISECONDS, mLessonScheduler).map(elapsed -> Boolean.TRUE)).toMaybe()
                .doOnSuccess(success -> Timber.d("Success: %b", success)).doFinally(() -> Timber.d("doFinally")).doOnSuccess(success -> started.m(Boolean.FALSE)));
    }

}
