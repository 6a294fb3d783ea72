package city.drill.app.core.lesson.program.model.unit.scenario;

import city.drill.app.learning.program.ScenarioItem;

/**
 * Base for the program steps that are actions (the rows the step list shows as NEXT).
 */
public abstract class ActionScenarioItem extends ScenarioItem {

    protected ActionScenarioItem(Builder<? extends Builder, ? extends ScenarioItem, ? extends ScenarioItem> builder) {
        super(builder);
    }
}
