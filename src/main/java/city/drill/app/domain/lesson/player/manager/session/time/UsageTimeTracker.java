/*
 * Adds bus handlers to SessionTimeTracker: one lets callers add time from outside, and two report
 * the used time and the start time.
 */
package city.drill.app.domain.lesson.player.manager.session.time;

import city.drill.app.bus.ActionMethod;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetChapterTimeRequest;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetCurrentLessonStartTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetLessonUsedTime;

import io.reactivex.Maybe;

import org.threeten.bp.ZonedDateTime;

public abstract class UsageTimeTracker<AMT extends UsageTimeTracker> extends SessionTimeTracker<AMT> {
    public UsageTimeTracker() {
        getBackend().register(new UsageTimeHandler());
    }

    class UsageTimeHandler {
        @ActionMethod
        public Maybe<Boolean> handle(GetChapterTimeRequest request) {
            // Adds request.time to the used time and sets the start on first use. fromAction
            // completes empty, so defaultIfEmpty turns that into an answer of TRUE.
            return Maybe.<Boolean>fromAction(() -> {
                mUsedTime += request.time;
                if (mStartTime == null) {
                    mStartTime = ZonedDateTime.now();
                }
            }).defaultIfEmpty(Boolean.TRUE);
        }

        @ActionMethod
        public Maybe<Long> handle(GetLessonUsedTime request) {
            return Maybe.fromCallable(() -> mUsedTime);
        }

        @ActionMethod
        public Maybe<ZonedDateTime> handle(GetCurrentLessonStartTime request) {
            return Maybe.fromCallable(() -> {
                ZonedDateTime startTime = mStartTime;
                // Before any start it answers with the current time without storing it, so each
                // such call returns a fresh value.
                return startTime == null ? ZonedDateTime.now() : startTime;
            });
        }
    }
}
