package city.drill.app.lesson;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import city.drill.app.grammar.main.ui.activity.GrammarActivity;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.words.main.ui.activity.WordsActivity;
import city.drill.app.write.main.ui.activity.WriteActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.LearningServer;

/**
 * A lesson of the words, write and grammar parts as a new user runs it from the part's screen: the device got the
 * server's texts on the first screen and is registered; the part loads its settings from the server, offers the
 * server's course page, takes the course picked there, loads its resources and goes on to the next lesson; the words
 * part, opened from the shell's day task, gets that lesson from the shell and shows its first phrase.
 */
@RunWith(RobolectricTestRunner.class)
public class PartLessonRunTest extends ShellLessonRun {

    @Test
    public void eachPartLoadsItsSettingsAndTheCoursePickedOnTheServersPage() throws Exception {
        registerAfterLaunch();
        Context context = RuntimeEnvironment.getApplication();
        // The shell's day task of the words part starts the task on the server and opens the part with it.
        ShellActivity shell = startTask("words");
        pump(20);
        Intent words = Shadows.shadowOf(shell).getNextStartedActivity();
        assertTrue(LearningServer.requests().contains("POST mobile/shell/startGlobalLessonTask"));

        List<String> failures = new ArrayList<>();
        failures.addAll(runPart(words, WordsActivity.class, "words", "Привет"));
        failures.addAll(runPart(new Intent(context, WriteActivity.class), WriteActivity.class, "write", "Writing English"));
        failures.addAll(runPart(new Intent(context, GrammarActivity.class), GrammarActivity.class, "grammar", "English grammar"));
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    private static List<String> runPart(Intent intent, Class<? extends BaseLessonActivity> type, String part, String course) throws Exception {
        List<String> failures = new ArrayList<>();
        int seen = LearningServer.requests().size();
        try {
            BaseLessonActivity activity = Robolectric.buildActivity(type, intent).setup().get();
            pump(20);
            pickCourse(activity, part);
            // The theme of the words part's next lesson can take longer on a busy machine.
            for (int i = 0; i < 200 && type == WordsActivity.class
                    && !String.join("\n", LearningServer.requests()).contains("soundId=ThemeSound&themeId=101"); i++) {
                pump(1);
            }
            String requests = String.join("\n", LearningServer.requests().subList(seen, LearningServer.requests().size()));
            // The part opened from its shell task asks the shell for the task's next lesson and loads its theme's sounds;
            // the server numbers today's tasks from the weekday's number times ten.
            for (String expected : type == WordsActivity.class ? new String[]{"GET mobile/" + part + "/getGlobalSettings",
                    "GET mobile/" + part + "/learningUnitInfo", "GET mobile/shell/getNextLesson?learningUnitId=" + part + "-en-ru",
                    "taskId=" + LocalDate.now().getDayOfWeek().getValue() + "1", "GET mobile/loadSound?soundId=ThemeSound&themeId=101"} : new String[]{"GET mobile/" + part + "/getGlobalSettings",
                    "GET mobile/" + part + "/getUserSettings", "GET mobile/" + part + "/learningUnitInfo", "GET mobile/loadResources"}) {
                if (!requests.contains(expected)) {
                    failures.add(type.getSimpleName() + ": no " + expected + " in\n" + requests);
                }
            }
            List<String> shown = texts(activity.getWindow().getDecorView());
            if (!shown.contains(course)) {
                failures.add(type.getSimpleName() + " shows " + shown);
            } else if (type == WordsActivity.class) {
                // A wrong answer is questioned; told it is wrong, the lesson shows and plays the right one.
                say("goodbye");
                for (int i = 0; i < 100 && !shown.contains("Question is answer correct"); i++) {
                    pump(1);
                    shown = texts(activity.getWindow().getDecorView());
                }
                if (!shown.contains("Question is answer correct") || !shown.contains("goodbye")) {
                    failures.add("the wrong answer shows " + shown);
                }
                pump(10);
                say("no");
                for (int i = 0; i < 100 && shown.contains("Question is answer correct"); i++) {
                    pump(1);
                    shown = texts(activity.getWindow().getDecorView());
                }
                if (shown.contains("Question is answer correct") || !shown.contains("Hello")) {
                    failures.add("the refused answer shows " + shown);
                }
                // The right answer is taken and the lesson goes on to its second phrase.
                pump(50);
                say("Hello");
                for (int i = 0; i < 150 && !shown.contains("Спасибо"); i++) {
                    pump(1);
                    shown = texts(activity.getWindow().getDecorView());
                }
                if (!shown.contains("Спасибо")) {
                    failures.add("no second phrase in " + shown);
                }
                // The second right answer is taken too and the lesson goes round its phrases again.
                pump(50);
                say("Thank you");
                for (int i = 0; i < 150 && !shown.contains("Привет"); i++) {
                    pump(1);
                    shown = texts(activity.getWindow().getDecorView());
                }
                if (!shown.contains("Привет")) {
                    failures.add("no next round in " + shown);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            failures.add(type.getSimpleName() + ": " + e);
        }
        return failures;
    }
}
