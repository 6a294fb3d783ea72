package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.books.main.ui.activity.ReaderActivity;
import city.drill.app.lesson.player.LessonPresenter;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import server.LearningServer;

/**
 * The reader's lesson, opened from the shell's task, ends when the task's time is used, saves its results, plays its
 * LESSON_END prompt and leaves the reader.
 */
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
        // The book plays for the task's 15 minutes.
        Map<String, Object> results = useLessonTime(state, Duration.ofMinutes(15));
        // A part opened from the shell's task saves its results as the task's results.
        assertTrue(String.valueOf(results), results.get("route").equals("mobile/shell/saveGlobalLessonTaskResults")
                && String.valueOf(results.get("lessonData")).contains("\"applicationId\":\"LISTEN\"")
                && String.valueOf(results.get("lessonData")).contains("\"learningUnitId\":\"book-en-ru\""));
        assertEndPlayedAndLeft();
    }

    /** After its results, the lesson's end plays its LESSON_END prompt from the course's messages and the reader is left. */
    static void assertEndPlayedAndLeft() throws InterruptedException {
        for (int i = 0; i < 100 && !ReaderStartTest.activity.isFinishing(); i++) {
            ReaderStartTest.pump(1);
        }
        List<String> played = ShadowLog.getLogsForTag("AudioPlayer").stream().map(log -> log.msg).collect(Collectors.toList());
        assertTrue(played.toString(), played.get(played.size() - 1).matches("prepared .*/resources/ru/MSGS\\.[0-9]+"));
        assertTrue(ReaderStartTest.activity.isFinishing());
    }

    /** The book plays while the clock moves on by the given time whenever a phrase is on, until it saves its results; gives them. */
    static Map<String, Object> useLessonTime(LessonPresenter<?, ?> state, Duration time) throws InterruptedException {
        for (int i = 0; i < 600 && LearningServer.uploads().isEmpty(); i++) {
            ReaderStartTest.pump(1);
            if (!state.paused.getValue() && state.currentPhrase.getValue().isPresent()) {
                ShadowSystemClock.advanceBy(time);
            } else {
                ReaderStartTest.playAgainIfIdle(state, i);
            }
        }
        return LearningServer.uploads().get(0);
    }
}
