package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.books.main.commands.ui.fragment.ReaderCommandsFragment;
import city.drill.app.books.main.ui.activity.ReaderActivity;

import java.util.List;

import org.junit.Test;

/**
 * The books screen's menu: tariffs with the unpaid message, a report sent to the server (its "report problem" opens
 * the phrase and program entries), the learning program's change kept, and the commands list the bottom bar's
 * favourites open.
 */
public class ReaderMenuTest extends PartMenuRun {

    @Test
    public void readerMenuOpensTariffsReportAndCommands() throws Exception {
        open(ReaderActivity.class);
        buyFromTariffs();
        report("Menu report problem", "Menu error program");
        learningProgram("Menu books learning program");
        List<String> commands = commands();
        assertTrue(top() instanceof ReaderCommandsFragment);
        assertTrue(commands.toString(), commands.containsAll(List.of("Know", "Translation", "Pause")));
    }
}
