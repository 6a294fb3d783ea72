package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.lesson.player.LessonPresenter;
import city.drill.app.watch.main.ui.activity.WatchActivity;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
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
        for (int i = 0; i < 300 && !state.paused.getValue(); i++) {
            PartMenuRun.pump(1);
        }
        assertTrue(FirebaseAnalytics.EVENTS.toString(), FirebaseAnalytics.EVENTS.toString().contains("item_id=CONTENT_OUT_OF_BOUNDS"));
        // What the pause has handed the main thread has run.
        ShadowLooper.idleMainLooper();
        long at = video.getCurrentPosition();
        assertTrue("film plays on at " + at, !video.f() && at > 3800);
        PartMenuRun.pump(1);
        assertTrue("film at " + at + " moved to " + video.getCurrentPosition(), !state.paused.getValue() || video.getCurrentPosition() == at);
        // The next range plays on from phrase 3 (4 s).
        BooleanSupplier third = () -> state.currentPhrase.getValue().isPresent() && video.f() && video.getCurrentPosition() > 4000
                && state.currentPhrase.getValue().get().getText().contains("phraseId=3");
        for (int i = 0; i < 300 && !third.getAsBoolean(); i++) {
            PartMenuRun.pump(1);
        }
        assertTrue(video.getCurrentPosition() + " " + state.currentPhrase.getValue(), third.getAsBoolean());
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
