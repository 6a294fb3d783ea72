package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.books.main.ui.activity.ReaderActivity;
import city.drill.app.lesson.player.LessonPresenter;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * The reader opened by its MAIN action with no shell task: the book chosen in the catalogue loads its next lesson from
 * the listen route when play is pressed, with no exception on any thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderMainActionTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void bookWithNoTaskLoadsItsLesson() throws Exception {
        List<Throwable> thrown = LessonScreenRun.recordThrown();
        ReaderStartTest.chooseByMainAction(ReaderActivity.class, "LISTEN");
        LessonPresenter<?, ?> state = ((ReaderActivity) ReaderStartTest.activity).getReaderFragment().getPresenter()
                .getLessonManagementModel().getState();
        state.onPlayPauseClicked2(null);
        String requests = "";
        for (int i = 0; i < 300 && !requests.contains("GET mobile/listen/getBookMarkup?learningUnitId=book-en-ru"); i++) {
            ReaderStartTest.pump(1);
            requests = String.join("\n", LearningServer.requests());
        }
        assertTrue(requests, requests.contains("GET mobile/listen/getNextLesson?learningUnitId=book-en-ru&")
                && requests.contains("GET mobile/listen/getBookMarkup?learningUnitId=book-en-ru") && !requests.contains("mobile/shell/getNextLesson"));
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
