/*
 * A StickyMessage that carries a scenario item and its index, as a step at that position is
 * replaced.
 */
package city.drill.app.modules.learning.program.settings.viewmodel.items.events;

import city.drill.app.bus.StickyMessage;
import city.drill.app.learning.program.ScenarioItem;

public class ScenarioItemUpdatedEvent extends StickyMessage {

    public final int index;
    public final ScenarioItem item;

    public ScenarioItemUpdatedEvent(int index, ScenarioItem item) {
        this.index = index;
        this.item = item;
    }

    @Override
    public String toString() {
        return "LearningProgramScenarioItemUpdatedEvent{" +
                "index=" + index +
                ", item=" + item +
                '}';
    }
}
