package city.drill.app.lesson.presenter3;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.util.Optional;

/**
 * The lesson's help panel: for each section the help state it shows and a countdown timer whose
 * percent and visibility the presenter drives.
 */
public class HelpPanel {
    /** The help state shown by each section (a help command, or empty). */
    public final ObservableValue<Object>[] sectionStates;
    public final Timer[] timers;

    @SuppressWarnings("unchecked")
    public HelpPanel(int sections) {
        sectionStates = new ObservableValue[sections];
        timers = new Timer[sections];
        for (int i = 0; i < sections; i++) {
            sectionStates[i] = new ObservableValue<>(Optional.empty());
            timers[i] = new Timer();
        }
    }

    /** A section's timer; 100 percent while hidden. */
    public static class Timer {
        public int percent = 100;
        public final BooleanObservable visible = new BooleanObservable(false);
    }
}
