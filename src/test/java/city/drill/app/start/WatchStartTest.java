package city.drill.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import city.drill.app.lesson.player.LessonPresenter;
import city.drill.app.watch.lesson.presenter.WatchLessonPresenter;
import city.drill.app.watch.main.ui.activity.WatchActivity;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import server.LearningServer;

/**
 * The film screen of a registered device takes the film chosen in the server's catalogue and plays it; its fullscreen
 * enter button turns fullscreen on (the controls hide) and its exit button turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchStartTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void watchPlaysTheFilmChosenInTheCatalogue() throws Exception {
        LessonPresenter<?, ?> state = playFirstPhrase(ReaderStartTest.chooseFromCatalogue(WatchActivity.class, "WATCH"));
        View root = ReaderStartTest.activity.getWindow().getDecorView();
        TextView subtitle = find(root, "Куда ты идёшь?");
        VideoView video = find(root, VideoView.class);
        assertTrue(video.getVideoUri().getPath().endsWith("video-en-ru_1_video-1-1.1767225600000") && video.getCurrentPosition() > 0);
        // The fullscreen enter button turns fullscreen on and hides the controls (the menu button); exit turns it off.
        WatchLessonPresenter watch = (WatchLessonPresenter) state;
        View menu = described(root, "Action watch button menu tooltip");
        described(root, "Action watch button fullscreen enter tooltip").performClick();
        ReaderStartTest.pump(10);
        assertTrue(watch.isFullScreen.getValue() + " " + menu.isShown(), watch.isFullScreen.getValue() && !menu.isShown());
        described(root, "Action watch button fullscreen exit tooltip").performClick();
        ReaderStartTest.pump(10);
        assertTrue(watch.isFullScreen.getValue() + " " + menu.isShown(), !watch.isFullScreen.getValue() && menu.isShown());
        // The menu's subtitle size (the film's clock held): the dialog's slider moved and confirmed, the shown subtitle
        // takes the new size.
        float size = subtitle.getTextSize();
        tap(root, "Menu watch subtitles size settings");
        List<androidx.fragment.app.Fragment> shown = ((WatchActivity) ReaderStartTest.activity).getSupportFragmentManager().getFragments();
        View dialog = shown.get(shown.size() - 1).getView();
        SeekBar slider = find(dialog, SeekBar.class);
        slider.setProgress(slider.getProgress() + 10);
        tap(dialog, "OK");
        for (int i = 0; i < 50 && subtitle.getTextSize() == size; i++) {
            ReaderStartTest.pump(1);
        }
        assertNotEquals(size, subtitle.getTextSize(), 0.1f);
        // The task's 15 minutes of watching pass: at the next phrase the lesson times out and its results complete the
        // shell's task.
        Map<String, Object> results = useLessonTime(Duration.ofMinutes(15));
        assertEquals("mobile/shell/saveGlobalLessonTaskResults", results.get("route"));
        assertTrue(String.valueOf(results), String.valueOf(results.get("lessonData")).contains("\"applicationId\":\"WATCH\"")
                && String.valueOf(results.get("lessonData")).contains("\"learningUnitId\":\"video-en-ru\""));
    }

    /**
     * On the film screen where the given requests chose the film, play loads the film's next lesson and plays the first
     * phrase's fragment from the loaded file, then shows its translation below. Gives the lesson's state.
     */
    static LessonPresenter<?, ?> playFirstPhrase(List<String> requests) throws Exception {
        assertTrue(String.join("\n", requests), requests.contains("GET mobile/watch/getGlobalSettings"));
        ReaderStartTest.assertChosen(requests, "GET web/watch/learning/unit/selection?token=");
        // Play loads the film's next lesson (its markup and its media) and starts it.
        LessonPresenter<?, ?> state = ((WatchActivity) ReaderStartTest.activity).getWatchFragment().getViewModel()
                .getLessonManagementModel().getState();
        state.onPlayPauseClicked2(null);
        // The film plays the first phrase's fragment from the loaded file, then shows its translation below.
        View root = ReaderStartTest.activity.getWindow().getDecorView();
        for (int i = 0; i < 300 && find(root, "Куда ты идёшь?") == null; i++) {
            PartMenuRun.pump(1);
        }
        requests = LearningServer.requests();
        assertTrue(String.join("\n", requests), requests.contains("GET mobile/watch/getMediaMarkup?learningUnitId=video-en-ru&episodeNumber=1"));
        assertTrue(String.join("\n", requests), requests.stream().anyMatch(r -> r.startsWith("GET mobile/watch/loadMedia?")));
        TextView subtitle = find(root, "Куда ты идёшь?");
        assertTrue(LessonScreenRun.texts(root).toString(), subtitle != null && subtitle.isShown()
                && state.currentPhrase.getValue().get().getText().contains("phraseId=1"));
        return state;
    }

    /** The given time of watching passes: the lesson, timed out at its next phrase, saves its results; gives them. */
    static Map<String, Object> useLessonTime(Duration time) throws InterruptedException {
        int saved = LearningServer.uploads().size();
        ShadowSystemClock.advanceBy(time);
        // The lesson's used time is counted each second on its own thread.
        Thread.sleep(2500);
        for (int i = 0; i < 100 && LearningServer.uploads().size() == saved; i++) {
            PartMenuRun.pump(1);
        }
        assertTrue(LearningServer.requests().toString(), LearningServer.uploads().size() > saved);
        return LearningServer.uploads().get(saved);
    }

    /** The shown button with the description. */
    private static View described(View root, String description) {
        View button = LessonScreenRun.first(root, view -> description.equals(String.valueOf(view.getContentDescription())));
        assertTrue(description, button != null && button.isShown() && button.isEnabled());
        return button;
    }

    private static void tap(View root, String text) throws InterruptedException {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ReaderStartTest.pump(10);
    }

    /** The first view showing the text, or of the type. */
    private static <T> T find(View view, Object textOrType) {
        if (textOrType instanceof Class ? ((Class<?>) textOrType).isInstance(view)
                : view instanceof TextView && ((TextView) view).getText().toString().equals(textOrType)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), textOrType);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
