package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.books.main.ui.activity.ReaderActivity;
import city.drill.app.lesson.player.LessonPresenter;

import java.time.LocalDate;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/** The reader's lesson, opened from the shell's task, resumes after a pause and plays on across the book's ranges. */
@RunWith(RobolectricTestRunner.class)
public class ReaderRangesTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void readerResumesAfterAPauseAndPlaysOnAcrossTheBookRangesToItsEnd() throws Exception {
        ReaderStartTest.chooseFromCatalogue(ReaderActivity.class, "LISTEN");
        LessonPresenter<?, ?> state = ((ReaderActivity) ReaderStartTest.activity).getReaderFragment().getPresenter()
                .getLessonManagementModel().getState();
        state.onPlayPauseClicked2(null);
        playUntil(state, "The cat sat by the door.");
        // Pause, then, once the pause is complete, play again: the book goes on with its text.
        state.onPlayPauseClicked2(null);
        for (int i = 0; i < 100 && !(state.paused.getValue() && state.interactionAvailable.getValue()); i++) {
            ReaderStartTest.pump(1);
        }
        state.onPlayPauseClicked2(null);
        playUntil(state, "It was raining.");
        // At the first range's end (00:04) the next range is loaded and the book plays on to the episode's end.
        playUntil(state, "A girl opened the door.");
        playUntil(state, "The cat came in.");
        assertTrue(LearningServer.requests().contains("GET mobile/shell/getNextLesson?learningUnitId=book-en-ru&globalLessonNumber=1"
                + "&taskId=" + LocalDate.now().getDayOfWeek().getValue() + "2&userTimeOffset=0&timeZoneId=Etc%2FUTC&requestNumber=1&applicationId=LISTEN"));
        List<String> texts = List.of();
        for (int i = 0; i < 100 && !texts.contains("00:08 / 00:08"); i++) {
            ReaderStartTest.pump(1);
            texts = LessonScreenRun.texts(ReaderStartTest.activity.getWindow().getDecorView());
        }
        assertTrue(texts.toString(), texts.contains("00:08 / 00:08") && !ReaderStartTest.activity.isFinishing());
    }

    /** Pumps until the book plays and shows the phrase. */
    private static void playUntil(LessonPresenter<?, ?> state, String phrase) throws Exception {
        List<String> texts = List.of();
        for (int i = 0; i < 300 && (state.paused.getValue() || !texts.contains(phrase)); i++) {
            ReaderStartTest.pump(1);
            texts = LessonScreenRun.texts(ReaderStartTest.activity.getWindow().getDecorView());
            ReaderStartTest.playAgainIfIdle(state, i);
        }
        assertTrue(phrase + " " + texts, !state.paused.getValue() && texts.contains(phrase));
    }
}
