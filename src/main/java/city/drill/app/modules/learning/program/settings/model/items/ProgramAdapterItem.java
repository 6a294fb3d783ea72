/*
 * Fixes the list item's model type to BaseSettingsItem for the settings adapter; the shorter
 * constructor creates an item without extra initialization.
 */
package city.drill.app.modules.learning.program.settings.model.items;

import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.settings.items.BaseSettingsItem;

public class ProgramAdapterItem extends LearningProgramItem<BaseSettingsItem> {

    public ProgramAdapterItem(int stepIndex, ScenarioItem item, int viewType) {
        // A null initializer means createViewModel leaves the view model as constructed.
        this(stepIndex, item, viewType, null);
    }

    public ProgramAdapterItem(int stepIndex, ScenarioItem item, int viewType, hu.akarnokd.rxjava2.functions.PlainConsumer<BaseSettingsItem> extraInitialization) {
        super(stepIndex, item, viewType, extraInitialization);
    }
}
