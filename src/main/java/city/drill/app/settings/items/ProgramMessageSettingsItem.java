/*
 * A settings row for a program message step, whose action pair is the item's checked and unchecked
 * message types. Each flag change returns a new item built through the ProgramMessageItem.Builder
 * copy constructor, leaving the passed item unchanged.
 */
package city.drill.app.settings.items;

import city.drill.app.modules.learning.program.settings.model.items.ProgramMessageItem;

public class ProgramMessageSettingsItem extends BaseSettingsItem<ProgramMessageItem> {

    public ProgramMessageSettingsItem(int position, ProgramMessageItem item) {
        super(position, item);
        bindActionPair(item.checkedProgramMessageType,item.uncheckedProgramMessageType);
    }

    @Override
    public ProgramMessageItem withEnabledFlag(ProgramMessageItem scenarioItem, boolean isChecked) {
        // Checked maps to the allowed flag, the same flag that Builder.setChecked sets.
        return new ProgramMessageItem.Builder(scenarioItem)
                .setAllowed(isChecked)
                .build();
    }

    @Override
    public ProgramMessageItem withAlternateFlag(ProgramMessageItem scenarioItem, boolean isOptional) {
        // The optional state maps to the item's enabled flag, as in DelaySettingsItem.
        return new ProgramMessageItem.Builder(scenarioItem)
                .setEnabled(isOptional)
                .build();
    }
}
