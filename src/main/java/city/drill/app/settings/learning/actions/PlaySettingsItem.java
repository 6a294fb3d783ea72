package city.drill.app.settings.learning.actions;

import city.drill.app.learning.program.ReplayItem;
import city.drill.app.settings.items.PlaybackSettingsItem;

/**
 * Binds a ReplayItem at a step index to the playback settings base and, through newBuilder,
 * returns a ReplayItem.DefaultBuilder started from a given item.
 */
public class PlaySettingsItem extends PlaybackSettingsItem<ReplayItem, ReplayItem.DefaultBuilder> {
    public PlaySettingsItem(int stepIndex, ReplayItem item) {
        super(stepIndex, item);
    }

    @Override
    protected ReplayItem.DefaultBuilder newBuilder(ReplayItem item) {
        return new ReplayItem.DefaultBuilder(item);
    }
}
