package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.books.main.ui.activity.ReaderActivity;
import city.drill.app.lesson.player.LessonPresenter;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import server.LearningServer;

/** The reader's lesson, opened from the shell's task, ends when the task's time is used and saves its results. */
@RunWith(RobolectricTestRunner.class)
public class ReaderLessonEndTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void readerSavesTheLessonResultsWhenTheTaskTimeIsUsed() throws Exception {
        ReaderStartTest.chooseFromCatalogue(ReaderActivity.class, "LISTEN");
        LessonPresenter<?, ?> state = ((ReaderActivity) ReaderStartTest.activity).getReaderFragment().getPresenter()
                .getLessonManagementModel().getState();
        state.onPlayPauseClicked2(null);
        // The book plays for the task's 15 minutes (the clock moves on while a phrase is on).
        for (int i = 0; i < 600 && LearningServer.uploads().isEmpty(); i++) {
            ReaderStartTest.pump(1);
            if (!state.paused.getValue() && state.currentPhrase.getValue().isPresent()) {
                ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
            } else {
                ReaderStartTest.playAgainIfIdle(state, i);
            }
        }
        // A part opened from the shell's task saves its results as the task's results.
        Map<String, Object> results = LearningServer.uploads().get(0);
        assertTrue(String.valueOf(results), results.get("route").equals("mobile/shell/saveGlobalLessonTaskResults")
                && String.valueOf(results.get("lessonData")).contains("\"applicationId\":\"LISTEN\"")
                && String.valueOf(results.get("lessonData")).contains("\"learningUnitId\":\"book-en-ru\""));
    }
}
