package city.drill.app.domain.lesson.player.manager.session.time;

import city.drill.app.bus.ActionMethod;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetChapterTimeRequest;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetCurrentLessonStartTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetLessonUsedTime;

import j.c.n_2;

import org.threeten.bp.ZonedDateTime;

/**
 * Adds reported chapter time to the used time and answers questions about the lesson's usage.
 */
public abstract class UsageTimeTracker<AMT extends UsageTimeTracker> extends SessionTimeTracker<AMT> {
    public UsageTimeTracker() {
        getBackend().register(new UsageTimeHandler());
    }

    class UsageTimeHandler {
        @ActionMethod
        public n_2<Boolean> handle(GetChapterTimeRequest request) {
            // The first report also fixes the start time when none is set.
            return n_2.<Boolean>G(() -> {
                mUsedTime += request.time;
                if (mStartTime == null) {
                    mStartTime = ZonedDateTime.now();
                }
            }).o(Boolean.TRUE);
        }

        @ActionMethod
        public n_2<Long> handle(GetLessonUsedTime request) {
            return n_2.H(() -> mUsedTime);
        }

        @ActionMethod
        public n_2<ZonedDateTime> handle(GetCurrentLessonStartTime request) {
            // Before any start, this returns the current time rather than null.
            return n_2.H(() -> {
                ZonedDateTime startTime = mStartTime;
                return startTime == null ? ZonedDateTime.now() : startTime;
            });
        }
    }
}
