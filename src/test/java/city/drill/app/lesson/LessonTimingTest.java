/*
 * Builds a TimedCourse from a LessonSchedule with a length and an end date offset from now. A
 * handler registered on the course backend gives it the trampoline scheduler, so blocking calls
 * finish on the test thread. Chapter time is fed through GetChapterTimeRequest, and then the
 * remaining time and the LessonTimeoutCondition are read. One case uses up the length; the other
 * has an end date already past with all the time left.
 */
package city.drill.app.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import city.drill.app.bus.ActionMethod;
import city.drill.app.core.lesson.engine.action.base.request.GetLessonSchedulerRequest;
import city.drill.app.core.lesson.impl.player.session.timing.condition.LessonTimeoutCondition;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetChapterTimeRequest;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.model.LessonSchedule;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The timed lesson's clock: used time counts down the lesson length, and the lesson times out when it runs out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LessonTimingTest {

    /** The lesson's scheduler, as the lesson controller hands it to its managers. */
    static class LessonScheduler {
        /**
         * Once registered on the backend, this answers GetLessonSchedulerRequest with
         * Schedulers.trampoline(), which runs work on the calling thread, so blockingGet does not
         * wait on other threads.
         */
        @ActionMethod
        public io.reactivex.Maybe<io.reactivex.Scheduler> handle(GetLessonSchedulerRequest request) {
            return io.reactivex.Maybe.just(Schedulers.trampoline());
        }
    }

    /**
     * endInMillis is added to now, so a negative value puts the lesson's end date in the past.
     */
    private static TimedCourse course(long lengthMillis, long endInMillis) {
        LessonSchedule schedule = new LessonSchedule.LessonScheduleBuilder()
                .setLessonEndDate(org.threeten.bp.ZonedDateTime.now().plus(endInMillis, org.threeten.bp.temporal.ChronoUnit.MILLIS))
                .setLessonLength(lengthMillis).build();
        TimedCourse course = new TimedCourse(true, schedule);
        course.getBackend().register(new LessonScheduler());
        // Preparation must succeed before the course is sent any chapter time or condition
        // request.
        assertTrue(course.prepare().blockingGet());
        return course;
    }

    private static void play(TimedCourse course, long millis) {
        GetChapterTimeRequest chapterTime = new GetChapterTimeRequest();
        chapterTime.time = millis;
        course.request(chapterTime).blockingGet();
    }

    private static boolean timedOut(TimedCourse course) {
        return course.request(new LessonTimeoutCondition()).blockingGet();
    }

    @Test
    public void lessonTimesOutWhenItsLengthIsUsedUp() {
        TimedCourse course = course(60_000, 3_600_000);

        // 60000 - 45000 leaves 15000 ms, and the end date is an hour ahead, so there is no timeout
        // yet.
        play(course, 45_000);
        assertEquals(15_000, course.getRemainingTime());
        assertFalse(timedOut(course));

        // The chapter times add up: 45000 + 15000 = 60000, which leaves 0 and times the lesson
        // out.
        play(course, 15_000);
        assertEquals(0, course.getRemainingTime());
        assertTrue(timedOut(course));
    }

    @Test
    public void lessonTimesOutAtItsEndDateWithTimeLeft() {
        // The end date is a second past and nothing has been played: 60000 ms remain, yet the
        // lesson has already timed out.
        TimedCourse course = course(60_000, -1_000);

        assertEquals(60_000, course.getRemainingTime());
        assertTrue(timedOut(course));
    }
}
