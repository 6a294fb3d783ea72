package city.drill.app.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import city.drill.app.watch.main.commands.ui.fragment.WatchCommandsFragment;
import city.drill.app.watch.main.ui.activity.WatchActivity;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The watch screen's menu: tariffs with the unpaid message, a report sent to the server, the learning program's change
 * kept, and the commands list the bottom bar's favourites open, whose add button stores a command as a favourite and
 * whose remove button takes it out again.
 */
public class WatchMenuTest extends PartMenuRun {

    @Test
    public void watchMenuOpensTariffsReportAndCommands() throws Exception {
        // The user has no favourite commands: the stored set is there and empty (as after one was taken out again).
        RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).edit()
                .putStringSet("WatchFavouriteCommands", Collections.emptySet()).commit();
        open(WatchActivity.class);
        buyFromTariffs();
        report("Menu report problem");
        learningProgram("Menu watch learning program");
        List<String> commands = commands();
        assertTrue(top() instanceof WatchCommandsFragment);
        assertTrue(commands.toString(), commands.containsAll(List.of("Pause", "Resume")));

        // Pause is no favourite yet: its row shows the add button alone; a tap stores it, and the row then shows remove.
        View pause = (View) find(top().getView(), "Pause").getParent();
        View add = first(pause, view -> view instanceof ImageButton && view.getVisibility() == View.VISIBLE);
        press(add);
        pump(10);
        assertTrue(String.valueOf(favourites()), favourites().contains("COMMAND_PAUSE"));
        View remove = first(pause, view -> view instanceof ImageButton && view.getVisibility() == View.VISIBLE);
        assertTrue(remove != null && remove != add && add.getVisibility() != View.VISIBLE);
        press(remove);
        pump(10);
        assertFalse(String.valueOf(favourites()), favourites().contains("COMMAND_PAUSE"));
        assertTrue(add.getVisibility() == View.VISIBLE && remove.getVisibility() != View.VISIBLE);
    }

    /** The stored favourite watch commands. */
    private Set<String> favourites() {
        return preferences.getStringSet("WatchFavouriteCommands", Collections.emptySet());
    }
}
