package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.watch.main.commands.ui.fragment.WatchCommandsFragment;
import city.drill.app.watch.main.ui.activity.WatchActivity;

import java.util.List;

import org.junit.Test;

/**
 * The watch screen's menu: tariffs with the unpaid message, a report sent to the server, the learning program's change
 * kept, and the commands list the bottom bar's favourites open.
 */
public class WatchMenuTest extends PartMenuRun {

    @Test
    public void watchMenuOpensTariffsReportAndCommands() throws Exception {
        open(WatchActivity.class);
        buyFromTariffs();
        report("Menu report problem");
        learningProgram("Menu watch learning program");
        List<String> commands = commands();
        assertTrue(top() instanceof WatchCommandsFragment);
        assertTrue(commands.toString(), commands.containsAll(List.of("Pause", "Resume")));
    }
}
