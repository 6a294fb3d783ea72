package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.watch.main.ui.activity.WatchActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/** The film screen of a registered device gets past loading and takes the film chosen in the server's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class WatchStartTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void watchTakesTheFilmChosenInTheCatalogue() throws Exception {
        List<String> requests = ReaderStartTest.chooseFromCatalogue(WatchActivity.class);
        assertTrue(String.join("\n", requests), requests.contains("GET mobile/watch/getGlobalSettings"));
        ReaderStartTest.assertChosen(requests, "GET web/watch/learning/unit/selection?token=");
    }
}
