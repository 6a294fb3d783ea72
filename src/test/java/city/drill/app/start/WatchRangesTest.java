package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.screens.learning.program.steps.adapter.list.StepAdapter;
import city.drill.app.screens.learning.program.steps.model.list.StepViewModel;
import city.drill.app.watch.main.ui.activity.WatchActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/** The film screen's step strip play/pause plays the chosen film across its ranges to the episode's end. */
@RunWith(RobolectricTestRunner.class)
public class WatchRangesTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void theStepStripsPlayPlaysTheFilmAcrossItsRangesToTheEpisodeEnd() throws Exception {
        ReaderStartTest.chooseFromCatalogue(WatchActivity.class, "WATCH");
        View root = ReaderStartTest.activity.getWindow().getDecorView();
        // The step strip's play/pause row starts the film.
        RecyclerView strip = (RecyclerView) LessonScreenRun.first(root, v -> v instanceof RecyclerView
                && ((RecyclerView) v).getAdapter() instanceof StepAdapter);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildViewHolder(strip.getChildAt(i)).getItemViewType() == StepViewModel.PLAY_PAUSE) {
                strip.getChildAt(i).performClick();
            }
        }
        // Each range's subtitles show as the film plays on; at the episode's end the film is stored as watched.
        for (String subtitle : List.of("Куда ты идёшь?", "Подожди меня у двери!")) {
            for (int i = 0; i < 300 && LessonScreenRun.find(root, subtitle) == null; i++) {
                PartMenuRun.pump(1);
            }
            assertTrue(subtitle + " " + LessonScreenRun.texts(root), LessonScreenRun.find(root, subtitle) != null);
        }
        Object watched = null;
        for (int i = 0; i < 300 && watched == null; i++) {
            PartMenuRun.pump(1);
            watched = ReaderStartTest.activity.getSharedPreferences("app", 0).getAll().get("Watch.WatchedMedia");
        }
        assertTrue(String.valueOf(watched), String.valueOf(watched).contains("video-en-ru:1"));
    }
}
