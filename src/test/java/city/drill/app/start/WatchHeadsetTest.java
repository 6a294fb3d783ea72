package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import city.drill.app.lesson.player.LessonPresenter;
import city.drill.app.watch.lesson.presenter.WatchLessonPresenter;
import city.drill.app.watch.main.ui.activity.WatchActivity;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.LearningServer;

/**
 * The headset's play/pause key, sent to the film of the shell's day task as the system sends it, acts on every press:
 * it pauses the film (the voice help ends in its pause), announces resume and plays the film on, pauses it again; a
 * second press while the voice help announces resume announces pause instead; a double press plays the film, and the
 * media pause and play keys still act; the pause key while the voice help announces resume also takes the listening
 * overlay down.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHeadsetTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void theHeadsetKeyActsOnTheFilmAtEveryPress() throws Exception {
        List<String> requests = ReaderStartTest.chooseFromCatalogue(WatchActivity.class, "WATCH");
        LessonScreenRun.startSession();
        List<Throwable> thrown = LessonScreenRun.recordThrown();
        LessonPresenter<?, ?> state = WatchStartTest.playFirstPhrase(requests);
        VideoView video = (VideoView) LessonScreenRun.first(ReaderStartTest.activity.getWindow().getDecorView(),
                view -> view instanceof VideoView);
        int key = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
        press(state, key, () -> state.paused.getValue() && count("item_id=VOICE_HELP_DONE") == 1);
        assertHeld(video);
        // The voice help's prompt plays on the lesson's audio player, then the film plays on.
        press(state, key, () -> !state.paused.getValue() && count("commandType=HELP_RESUME,") == 1 && prompted("comment_resume"));
        assertPlaysOn(video);
        press(state, key, () -> state.paused.getValue() && count("item_id=VOICE_HELP_DONE") == 2);
        assertHeld(video);
        press(state, key, () -> !state.paused.getValue());
        press(state, key, () -> state.paused.getValue() && count("commandType=HELP_PAUSE,") == 1 && prompted("comment_pause")
                && count("item_id=VOICE_HELP_DONE") == 3);
        // A double press plays the film on: the standard program takes the first press at once (HELP_RESUME), or, where
        // the second press's program lookup answers first, takes the pair as a double (resume).
        press(state, key, () -> !state.paused.getValue() && state.interactionAvailable.getValue(), key);
        assertPlaysOn(video);
        press(state, KeyEvent.KEYCODE_MEDIA_PAUSE, () -> state.paused.getValue());
        assertHeld(video);
        press(state, KeyEvent.KEYCODE_MEDIA_PLAY, () -> !state.paused.getValue());
        assertPlaysOn(video);
        // The pause key while the voice help announces resume (its delay running) holds the film and takes the listening
        // overlay (the player visibility the delay set) down again.
        WatchLessonPresenter watch = (WatchLessonPresenter) state;
        press(state, key, () -> state.paused.getValue());
        press(state, key, () -> watch.playerVisibility.getValue());
        press(state, KeyEvent.KEYCODE_MEDIA_PAUSE, () -> state.paused.getValue());
        assertHeld(video);
        assertTrue("listening overlay shown while paused", !watch.playerVisibility.getValue());
        assertTrue(FirebaseAnalytics.EVENTS.toString(), count("item_id=PROGRAM_ERROR") == 0);
        assertTrue(thrown.toString(), thrown.isEmpty());
    }

    /** Sends the keys at once when the film takes presses, and waits (the film's clock moving) until they have acted. */
    private static void press(LessonPresenter<?, ?> state, int keyCode, BooleanSupplier acted, int... more) throws Exception {
        for (int i = 0; i < 100 && !state.interactionAvailable.getValue(); i++) {
            PartMenuRun.pump(1);
        }
        LessonScreenRun.mediaKey(keyCode);
        for (int next : more) {
            LessonScreenRun.mediaKey(next);
        }
        for (int i = 0; i < 300 && !acted.getAsBoolean(); i++) {
            PartMenuRun.pump(1);
        }
        assertTrue(Pattern.compile("item_id=[A-Z_]+|commandType=[A-Z_]+").matcher(FirebaseAnalytics.EVENTS.toString()).results()
                .map(MatchResult::group).collect(Collectors.joining(" ")), acted.getAsBoolean());
    }

    /** The film plays: its position moves on with the clock. */
    private static void assertPlaysOn(VideoView video) throws InterruptedException {
        long before = video.getCurrentPosition();
        boolean moved = false;
        for (int i = 0; i < 50 && !moved; i++) {
            PartMenuRun.pump(1);
            moved = video.isPlaying() && video.getCurrentPosition() > before;
            before = video.getCurrentPosition();
        }
        assertTrue("film held at " + before, moved);
    }

    /** The film is paused: its position holds while the clock moves. */
    private static void assertHeld(VideoView video) throws InterruptedException {
        long at = video.getCurrentPosition();
        PartMenuRun.pump(5);
        assertTrue("film at " + at + " moved to " + video.getCurrentPosition(), !video.isPlaying() && video.getCurrentPosition() == at);
    }

    /** The lesson's audio player was given the voice help's clip of that name. */
    private static boolean prompted(String clip) {
        return ShadowLog.getLogsForTag("AudioPlayer").toString().contains("media/" + clip + ".opus");
    }

    /** How many analytics events tell the text. */
    private static int count(String text) {
        return FirebaseAnalytics.EVENTS.toString().split(text, -1).length - 1;
    }
}
