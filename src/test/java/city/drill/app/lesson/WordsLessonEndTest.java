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
import java.util.concurrent.TimeUnit;
import java.util.function.LongSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import server.LearningServer;

/**
 * The words lesson from the shell's day task run to its end: both phrases answered right until the basket is done,
 * then again in their new-repetition section, the program ends its last section, the lesson's results (a result a
 * phrase in each section) reach the server, the lesson after it is set and the finished lesson's report counts the two
 * passed new phrases.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsLessonEndTest extends ShellLessonRun {
    @Test
    public void answeredLessonEndsAndSendsItsResults() throws Exception {
        BaseLessonActivity activity = openFromShell("words", WordsActivity.class);
        View report = runToReport(activity);
        // The two phrases answered right are passed new phrases; each section that played them uploads a result a phrase.
        assertTrue(texts(report).toString(), texts(report).toString().contains("passed new phrases (other): 2,"));
        String upload = String.valueOf(LearningServer.uploads().get(0).get("lessonData"));
        assertEquals(upload, 4, upload.split("\"resultCode\"").length - 1);
        assertTrue(click(report, "OK"));
        pump(5);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // Opened from the shell, the words screen is left (ExitRequest) and no lesson is active any more.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            pump(1);
        }
        assertTrue(activity.isFinishing());
        // The sync scheduled at the lesson's end: the dispatcher starts LessonJobService a day later and it sends.
        Intent job = AnalyticsSyncJobTest.nextJob();
        Robolectric.buildService(LessonJobService.class, job).create().startCommand(0, 1);
        for (int i = 0; i < 50 && !LearningServer.requests().contains("POST mobile/saveAnalytics"); i++) {
            pump(1);
        }
        assertEquals(1, LearningServer.requests().stream().filter("POST mobile/saveAnalytics"::equals).count());
    }

    /** Answers both phrases right until the lesson's results reach the server; gives its report as shown. */
    static View runToReport(BaseLessonActivity activity) throws Exception {
        String last = "";
        int changed = 0;
        LongSupplier saved = () -> LearningServer.requests().stream().filter("POST mobile/words/saveLessonResults"::equals).count();
        long before = saved.getAsLong();
        for (int i = 0; i < 1500 && saved.getAsLong() == before; i++) {
            // The program posts its block states to the screen quickly at a section's end; the screen takes them in
            // small steps, as a device's main thread does.
            for (int j = 0; j < 10; j++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            }
            List<String> shown = texts(activity.getWindow().getDecorView());
            if (!shown.toString().equals(last)) {
                last = shown.toString();
                changed = i;
            } else if (i - changed == 30 && ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null) {
                // The phrase shown has waited for its answer for three seconds.
                say(shown.contains("Привет") ? "Hello" : shown.contains("Доброе утро") ? "Good morning"
                        : shown.contains("До встречи") ? "See you later"
                        : shown.contains("Hello") && !shown.contains("Спасибо") ? "Hello" : "Thank you");
            }
        }
        String requests = String.join("\n", LearningServer.requests());
        assertTrue(last + (ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString()) + requests, saved.getAsLong() > before);
        assertTrue(LearningServer.uploads().toString(), LearningServer.uploads().toString().contains("words-en-ru"));
        // The next lesson is set (its analytics sync scheduled) and the finished lesson's report is shown.
        View report = null;
        for (int i = 0; i < 150 && (report == null || !texts(report).toString().contains("Action words lesson report")); i++) {
            pump(1);
            report = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        assertTrue(String.valueOf(report), report != null && texts(report).toString().contains("Action words lesson report"));
        return report;
    }
}
