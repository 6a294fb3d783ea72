/*
 * Builds the words, write and grammar lesson activities in turn for one registered device and lets
 * the main looper run about two seconds for each. It then checks that the root lesson fragment has
 * the class that mirrors the activity's, is added and has a view attached to the window. Problems
 * are gathered per activity and reported together by the last assertion, so one failing activity
 * does not hide the others.
 */
package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.grammar.main.ui.activity.GrammarActivity;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.lesson.main.ui.fragment.LessonFragment;
import city.drill.app.words.main.ui.activity.WordsActivity;
import city.drill.app.write.main.ui.activity.WriteActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lesson activities of the words, write and grammar parts start under the manifest's application for a
 * registered device against the learning server, and each shows its lesson screen.
 */
public class LessonScreenStartTest extends LessonScreenRun {

    @Test
    public void eachLessonActivityShowsItsLessonScreen() throws Exception {
        // The server must run first, since registerDevice posts to its base url.
        startServer();
        registerDevice("BEIGE");

        List<String> failures = new ArrayList<>();
        for (Class<? extends BaseLessonActivity> type : Arrays.asList(WordsActivity.class, WriteActivity.class, GrammarActivity.class)) {
            try {
                BaseLessonActivity activity = Robolectric.buildActivity(type).setup().get();
                // The presenters' start chains run on RxJava's own threads and clock.
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(100);
                    ShadowLooper.idleMainLooper();
                }
                LessonFragment<?> lesson = activity.getLessonFragment();
                // Maps the activity class name to its fragment's, e.g.
                // city.drill.app.words.main.ui.activity.WordsActivity becomes
                // city.drill.app.words.main.ui.fragment.WordsFragment.
                String expected = type.getName().replace(".ui.activity.", ".ui.fragment.").replace("Activity", "Fragment");
                if (lesson == null || !lesson.getClass().getName().equals(expected) || !lesson.isAdded()
                        || lesson.getView() == null || !lesson.getView().isAttachedToWindow()) {
                    failures.add(type.getSimpleName() + ": root fragment " + lesson + " is not a shown " + expected);
                }
                System.out.println(type.getSimpleName() + " shows " + texts(activity.getWindow().getDecorView()));
            } catch (Throwable e) {
                e.printStackTrace();
                failures.add(type.getSimpleName() + ": " + e);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
