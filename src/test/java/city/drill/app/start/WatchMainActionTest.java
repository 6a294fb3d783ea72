package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import city.drill.app.lesson.player.LessonPresenter;
import city.drill.app.watch.main.ui.activity.WatchActivity;
import city.drill.app.watch.welcome.ui.activity.WelcomeActivity;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.LearningServer;

/**
 * The film screen opened by its MAIN action with no shell task: the film chosen in the catalogue loads its next lesson
 * and its time limit from the watch routes when play is pressed, plays it and, when that time is used, saves its
 * results on the watch route, with no exception on any thread. Opened again, it plays the film's next range from that
 * range's first phrase and saves it as the film's lesson 2.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchMainActionTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void filmWithNoTaskPlaysAndSavesItsLesson() throws Exception {
        List<Throwable> thrown = LessonScreenRun.recordThrown();
        WatchStartTest.playFirstPhrase(ReaderStartTest.chooseByMainAction(WatchActivity.class, "WATCH"));
        List<String> requests = LearningServer.requests();
        assertTrue(String.join("\n", requests), requests.stream().filter(r -> r.startsWith("GET mobile/watch/getNextLesson?")).count() == 1
                && requests.stream().anyMatch(r -> r.startsWith("GET mobile/watch/getNextGlobalLesson?")) && requests.stream().noneMatch(r -> r.contains("mobile/shell/")));
        // The 30 minutes of the watch route's lesson pass.
        Map<String, Object> results = WatchStartTest.useLessonTime(Duration.ofMinutes(30));
        assertTrue(String.valueOf(results), results.get("route").equals("mobile/watch/saveGlobalLessonResults")
                && String.valueOf(results.get("lessonData")).contains("\"learningUnitId\":\"video-en-ru\"")
                && String.valueOf(results.get("lessonData")).contains("\"lessonNumber\":1"));
        for (int i = 0; i < 50 && !ReaderStartTest.activity.isFinishing(); i++) {
            PartMenuRun.pump(1);
        }
        assertTrue(ReaderStartTest.activity.isFinishing());
        // WATCH.MAIN again, in a fresh screen: play gives the film's next range (4-8 s) from its first phrase.
        Context context = RuntimeEnvironment.getApplication();
        Intent next = new Intent(context.getPackageName() + ".WATCH.MAIN").setPackage(context.getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        for (int i = 0; i < 50 && (next == null || next.getComponent() == null); i++) {
            ReaderStartTest.pump(1);
            next = Shadows.shadowOf(welcome).getNextStartedActivity();
        }
        ReaderStartTest.activity = Robolectric.buildActivity(WatchActivity.class, next).setup().get();
        ReaderStartTest.pump(30);
        LessonPresenter<?, ?> state = ((WatchActivity) ReaderStartTest.activity).getWatchFragment().getViewModel()
                .getLessonManagementModel().getState();
        state.onPlayPauseClicked2(null);
        View root = ReaderStartTest.activity.getWindow().getDecorView();
        for (int i = 0; i < 300 && LessonScreenRun.find(root, "Подожди меня у двери!") == null; i++) {
            PartMenuRun.pump(1);
        }
        View subtitle = LessonScreenRun.find(root, "Подожди меня у двери!");
        long position = LessonScreenRun.find(root, VideoView.class).getCurrentPosition();
        assertTrue(LearningServer.requests().toString(), LearningServer.requests().stream().anyMatch(r -> r.startsWith("GET mobile/watch/getNextLesson?") && r.endsWith("&requestNumber=1")));
        assertTrue(position + " " + state.currentPhrase.getValue() + LessonScreenRun.texts(root), subtitle != null && subtitle.isShown()
                && state.currentPhrase.getValue().get().getText().contains("phraseId=3") && position >= 4000 && position <= 8000);
        // Its time used, it is saved as the film's lesson 2.
        results = WatchStartTest.useLessonTime(Duration.ofMinutes(30));
        assertTrue(String.valueOf(results), results.get("route").equals("mobile/watch/saveGlobalLessonResults")
                && String.valueOf(results.get("lessonData")).contains("\"lessonNumber\":2"));
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
