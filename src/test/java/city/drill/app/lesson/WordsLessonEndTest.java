package city.drill.app.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import city.drill.app.lesson.main.service.AnalyticsSyncJobTest;
import city.drill.app.lesson.main.service.LessonJobService;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.words.main.ui.activity.WordsActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.LongSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LearningServer;

/**
 * The words lesson from the shell's day task run to its end: both phrases answered right until the basket is done,
 * then again in their new-repetition section, the program ends its last section, the lesson's results (a result a
 * phrase in each section) reach the server, the lesson after it is set and the finished lesson's report counts the two
 * passed new phrases; no thread fails on the way (the lesson state is saved as the lesson goes on).
 */
@RunWith(RobolectricTestRunner.class)
public class WordsLessonEndTest extends ShellLessonRun {
    @Test
    public void answeredLessonEndsAndSendsItsResults() throws Exception {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        BaseLessonActivity activity = openFromShell("words", WordsActivity.class);
        View report = runToReport(activity);
        // The two phrases answered right are passed new phrases; each section that played them uploads a result a phrase.
        // Opened from the shell, the words screen is left (ExitRequest) and no lesson is active any more.
        closeFirstLessonReport(activity, report);
        assertTrue(activity.isFinishing());
        // The sync scheduled at the lesson's end: the dispatcher starts LessonJobService a day later and it sends.
        Intent job = AnalyticsSyncJobTest.nextJob();
        Robolectric.buildService(LessonJobService.class, job).create().startCommand(0, 1);
        for (int i = 0; i < 50 && !LearningServer.requests().contains("POST mobile/saveAnalytics"); i++) {
            pump(1);
        }
        assertEquals(1, LearningServer.requests().stream().filter("POST mobile/saveAnalytics"::equals).count());
        // The lesson state saved as the lesson went on (its counters keyed by phrase and theme) failed no thread.
        assertTrue(thrown.toString(), thrown.isEmpty());
    }

    /** Answers both phrases right until the lesson's results reach the server; gives its report as shown. */
    static View runToReport(BaseLessonActivity activity) throws Exception {
        LongSupplier saved = () -> LearningServer.requests().stream().filter("POST mobile/words/saveLessonResults"::equals).count();
        long before = saved.getAsLong();
        String last = answerUntil(activity, () -> saved.getAsLong() != before, shown -> shown.contains("Привет") ? "Hello"
                : shown.contains("Доброе утро") ? "Good morning" : shown.contains("До встречи") ? "See you later"
                : shown.contains("Hello") && !shown.contains("Спасибо") ? "Hello" : "Thank you");
        String requests = String.join("\n", LearningServer.requests());
        assertTrue(last + (ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString()) + requests, saved.getAsLong() > before);
        assertTrue(LearningServer.uploads().toString(), LearningServer.uploads().toString().contains("words-en-ru"));
        // The next lesson is set (its analytics sync scheduled) and the finished lesson's report is shown.
        return report("Action words lesson report");
    }
}
