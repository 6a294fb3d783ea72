package city.drill.app.lesson;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageButton;

import city.drill.app.grammar.main.ui.activity.GrammarActivity;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import server.LearningServer;

/** A fresh start after grammar lesson 1 was saved: the shell's task gives lesson 2 with its own theory, answered to its end and saved. */
@RunWith(RobolectricTestRunner.class)
public class GrammarNextLessonTest extends ShellLessonRun {
    @Test
    public void secondLessonRunsToItsEnd() throws Exception {
        startServer();
        saveLessons(registerDevice("BEIGE"), "grammar", "grammar-en-ru", 1);
        BaseLessonActivity activity = openFromShell("grammar", GrammarActivity.class);
        SubsamplingScaleImageView image = null;
        for (int i = 0; i < 150 && image == null; i++) {
            pump(1);
            image = find(activity.getWindow().getDecorView(), SubsamplingScaleImageView.class);
        }
        String requests = String.join("\n", LearningServer.requests());
        assertTrue(requests, requests.contains("theoreticalLessonNumber=2&applicationId=GRAMMAR")
                && requests.contains("fileId=video-302") && requests.contains("fileId=image-302"));
        assertTrue(find((View) image.getParent(), ImageButton.class).performClick());
        String last = "";
        String seen = "";
        // Each phrase answered right when it has waited three seconds, until the lesson's results reach the server.
        int changed = 0;
        for (int i = 0; i < 1200 && LearningServer.uploads().size() < 2; i++) {
            for (int j = 0; j < 10; j++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            }
            List<String> shown = texts(activity.getWindow().getDecorView());
            if (!shown.toString().equals(last)) {
                last = shown.toString();
                seen += last;
                changed = i;
            } else if (i - changed == 30 && ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null) {
                say(shown.contains("Ты готов?") ? "Are you ready?" : "Is it cold?");
            }
        }
        assertTrue(seen, seen.contains("Ты готов?") && seen.contains("Холодно?"));
        assertTrue(LearningServer.uploads().toString(), LearningServer.uploads().size() == 2
                && LearningServer.uploads().get(1).get("lessonData").toString().contains("\"lessonNumber\":2"));
    }
}
