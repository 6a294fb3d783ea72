package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.lesson.player.LessonPresenter;
import city.drill.app.watch.main.ui.activity.WatchActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/** The film screen of a registered device takes the film chosen in the server's catalogue and plays it. */
@RunWith(RobolectricTestRunner.class)
public class WatchStartTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void watchPlaysTheFilmChosenInTheCatalogue() throws Exception {
        List<String> requests = ReaderStartTest.chooseFromCatalogue(WatchActivity.class, "WATCH");
        assertTrue(String.join("\n", requests), requests.contains("GET mobile/watch/getGlobalSettings"));
        ReaderStartTest.assertChosen(requests, "GET web/watch/learning/unit/selection?token=");
        // Play loads the film's next lesson: its markup and its media.
        LessonPresenter<?, ?> state = ((WatchActivity) ReaderStartTest.activity).getWatchFragment().getViewModel()
                .getLessonManagementModel().getState();
        state.onPlayPauseClicked2(null);
        ReaderStartTest.pump(60);
        requests = LearningServer.requests();
        assertTrue(String.join("\n", requests), requests.contains("GET mobile/watch/getMediaMarkup?learningUnitId=video-en-ru&episodeNumber=1"));
        assertTrue(String.join("\n", requests), requests.stream().anyMatch(r -> r.startsWith("GET mobile/watch/loadMedia?")));
        // The same press starts the loaded lesson: it is no longer paused and its first phrase is on.
        assertTrue(!state.paused.getValue() && state.currentPhrase.getValue().isPresent());
    }
}
