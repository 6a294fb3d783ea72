package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.watch.main.ui.activity.WatchActivity;
import city.drill.app.lesson.player.LessonPresenter;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * The film screen opened by its MAIN action with no shell task: the film chosen in the catalogue loads its next lesson
 * from the watch route when play is pressed, with no exception on any thread.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchMainActionTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void filmWithNoTaskLoadsItsLesson() throws Exception {
        List<Throwable> thrown = LessonScreenRun.recordThrown();
        ReaderStartTest.chooseByMainAction(WatchActivity.class, "WATCH");
        LessonPresenter<?, ?> state = ((WatchActivity) ReaderStartTest.activity).getWatchFragment().getViewModel()
                .getLessonManagementModel().getState();
        state.onPlayPauseClicked2(null);
        String requests = "";
        for (int i = 0; i < 300 && !requests.contains("GET mobile/watch/getMediaMarkup?learningUnitId=video-en-ru"); i++) {
            ReaderStartTest.pump(1);
            requests = String.join("\n", LearningServer.requests());
        }
        assertTrue(requests, requests.contains("GET mobile/watch/getNextLesson?learningUnitId=video-en-ru&")
                && requests.contains("GET mobile/watch/getMediaMarkup?learningUnitId=video-en-ru") && !requests.contains("mobile/shell/getNextLesson"));
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
