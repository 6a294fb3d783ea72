package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.lesson.player.LessonPresenter;
import city.drill.app.watch.main.ui.activity.WatchActivity;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.LearningServer;

/**
 * The film of the shell's day task holds where the lesson pauses between two clips: phrase 2's Russian clip, the last of
 * the first range (0-4 s), ends early and leaves the video running, and the lesson pauses at the range's end while it
 * loads the next range; the film holds there, then plays on from phrase 3.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchPauseTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void theFilmHoldsWhereTheLessonPausesBetweenClips() throws Exception {
        List<String> requests = ReaderStartTest.chooseFromCatalogue(WatchActivity.class, "WATCH");
        List<Throwable> thrown = LessonScreenRun.recordThrown();
        LessonPresenter<?, ?> state = WatchStartTest.playFirstPhrase(requests);
        VideoView video = (VideoView) LessonScreenRun.first(ReaderStartTest.activity.getWindow().getDecorView(),
                view -> view instanceof VideoView);
        // The range's pause (about 3.9 s) lasts only while the next range loads, so the film is watched in short steps
        // until it shows paused with its video held.
        long held = -1;
        for (int i = 0; i < 20000 && held < 0; i++) {
            Thread.sleep(2);
            ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
            if (state.paused.getValue() && !video.isPlaying() && video.getCurrentPosition() > 3800) {
                held = video.getCurrentPosition();
            }
        }
        assertTrue("film held at " + held, held > 3800 && held < 4200);
        // The next range plays on from phrase 3 (4 s).
        BooleanSupplier third = () -> state.currentPhrase.getValue().isPresent() && video.isPlaying() && video.getCurrentPosition() > 4000
                && state.currentPhrase.getValue().get().getText().contains("phraseId=3");
        for (int i = 0; i < 300 && !third.getAsBoolean(); i++) {
            PartMenuRun.pump(1);
        }
        assertTrue(video.getCurrentPosition() + " " + state.currentPhrase.getValue(), third.getAsBoolean());
        // The pause was the range's.
        assertTrue(FirebaseAnalytics.EVENTS.toString(), FirebaseAnalytics.EVENTS.toString().contains("item_id=CONTENT_OUT_OF_BOUNDS"));
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
