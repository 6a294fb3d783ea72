package city.drill.app.lesson.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.part.AppPart;
import city.drill.app.start.LessonScreenRun;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.LearningServer;

/**
 * The analytics sync that a lesson's end schedules (LessonPresenter2.completeLesson): the dispatcher starts
 * LessonJobService a day later; the service puts the sync off while a lesson runs and sends the lesson's analytics
 * once none is active.
 */
public class AnalyticsSyncJobTest extends LessonScreenRun {

    @Test
    public void syncWaitsForTheLessonThenSends() throws Exception {
        startServer();
        registerDevice(null);
        LessonJobScheduler.scheduleAnalyticsSynchronizationJobAt("words-en-ru", AppPart.WORDS, 3, org.threeten.bp.LocalDateTime.now().plusDays(1L));

        // A lesson runs: its screen binds its pause flag as LessonPresenter2 does, and the sync is put off.
        BooleanObservable running = new BooleanObservable(false);
        Intent job = nextJob();
        LessonJobService service = Robolectric.buildService(LessonJobService.class, job).create().get();
        service.lessonState.observeRecognition(running);
        service.onStartCommand(job, 0, 1);
        assertEquals("[POST mobile/registerDevice]", LearningServer.requests().toString());
        // The lesson has ended paused: the rescheduled sync is sent.
        service.lessonState.observeRecognition(new BooleanObservable(true));
        job = nextJob();
        Robolectric.buildService(LessonJobService.class, job).create().startCommand(0, 2);
        for (int i = 0; i < 30 && !LearningServer.requests().contains("POST mobile/saveAnalytics"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, LearningServer.requests().stream().filter("POST mobile/saveAnalytics"::equals).count());
    }

    /** Lets the dispatcher's window pass and returns the job service start it made. */
    public static Intent nextJob() {
        ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
        Intent started;
        do {
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(LessonJobService.class.getName()));
        assertTrue("the dispatcher starts LessonJobService", started != null);
        return started;
    }
}
