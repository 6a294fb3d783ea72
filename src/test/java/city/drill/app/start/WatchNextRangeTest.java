package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.lesson.player.LessonPresenter;
import city.drill.app.watch.main.ui.activity.WatchActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import server.LearningServer;

/** The film's lesson goes on past the end of its first content range. */
@RunWith(RobolectricTestRunner.class)
public class WatchNextRangeTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void watchGoesOnToTheNextRangeOfTheFilm() throws Exception {
        ReaderStartTest.chooseFromCatalogue(WatchActivity.class, "WATCH");
        LessonPresenter<?, ?> state = ((WatchActivity) ReaderStartTest.activity).getWatchFragment().getViewModel()
                .getLessonManagementModel().getState();
        state.onPlayPauseClicked2(null);
        // The lesson's first range is the film's first 4 s; at its end the app asks for the range after it and plays on
        // with the third phrase.
        for (int i = 0; i < 200 && !String.valueOf(state.currentPhrase.getValue()).contains("phraseId=3"); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            PartMenuRun.pump(1);
        }
        List<String> requests = LearningServer.requests();
        assertTrue(String.join("\n", requests), requests.contains("GET mobile/shell/getNextLesson?learningUnitId=video-en-ru"
                + "&globalLessonNumber=1&taskId=13&userTimeOffset=0&timeZoneId=Etc%2FUTC&requestNumber=1&applicationId=WATCH"));
        assertTrue(String.valueOf(state.currentPhrase.getValue()), String.valueOf(state.currentPhrase.getValue()).contains("text='Wait for me!'"));
    }
}
