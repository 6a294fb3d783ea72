/*
 * Settings row for one subtitle text part that picks its prompt pairs from the part's content type
 * and display position. The base class always receives the append-previous-and-next pair. A second
 * pair is bound for foreign or native subtitles, or, when the content kind is NONE, for clearing
 * foreign subtitles (TOP) or native subtitles (BOTTOM). withEnabledFlag writes the item's allowed
 * flag and withAlternateFlag writes its enabled flag, each by rebuilding the item through
 * TextPartItem.Builder.
 */
package city.drill.app.watch.settings.presenter;

import androidx.annotation.NonNull;

import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.learning.program.TextPartItem;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPositionType;
import city.drill.app.settings.items.TextPartsSettingsItem;
import city.drill.app.actions.PromptId;

public class SubtitleSettingsPresenter extends TextPartsSettingsItem {

    public SubtitleSettingsPresenter(final int position, @NonNull final TextPartItem item) {
        // The append pair is passed for every item, before any type check runs.
        super(position, item, PromptId.ACTION_WATCH_SETTINGS_APPEND_PREVIOUS_AND_NEXT_TEXT_PARTS_ENABLED,
                PromptId.ACTION_WATCH_SETTINGS_APPEND_PREVIOUS_AND_NEXT_TEXT_PARTS_DISABLED);
        final ContentType contentType = item.contentType;
        // These are identity comparisons against the ContentKind constants; any other content type
        // leaves only the base pair bound.
        if (contentType == ContentKind.FOREIGN) {
            bindActionPair(PromptId.ACTION_WATCH_SETTINGS_FOREIGN_SUBTITLES_ENABLED,
                    PromptId.ACTION_WATCH_SETTINGS_FOREIGN_SUBTITLES_DISABLED);

        } else if (contentType == ContentKind.NATIVE) {
            bindActionPair(PromptId.ACTION_WATCH_SETTINGS_NATIVE_SUBTITLES_ENABLED,
                    PromptId.ACTION_WATCH_SETTINGS_NATIVE_SUBTITLES_DISABLED);

        } else if (contentType == ContentKind.NONE) {
            final ActiveLearningPositionType displayType = item.displayType;
            // With kind NONE and a position other than TOP or BOTTOM, no second pair is bound.
            if (displayType == ActiveLearningPosition.TOP) {
                bindActionPair(PromptId.ACTION_WATCH_SETTINGS_CLEAR_FOREIGN_SUBTITLES_ENABLED,
                        PromptId.ACTION_WATCH_SETTINGS_CLEAR_FOREIGN_SUBTITLES_DISABLED);
            } else if (displayType == ActiveLearningPosition.BOTTOM) {
                bindActionPair(PromptId.ACTION_WATCH_SETTINGS_CLEAR_NATIVE_SUBTITLES_ENABLED,
                        PromptId.ACTION_WATCH_SETTINGS_CLEAR_NATIVE_SUBTITLES_DISABLED);
            }
        }
    }

    @Override
    public TextPartItem withEnabledFlag(@NonNull final TextPartItem item, boolean appendEnabled) {
        final ScenarioItem.Builder<TextPartItem.Builder, TextPartItem, TextPartItem> builder = new TextPartItem.Builder(item);
        // The append toggle maps to setAllowed, not setEnabled.
        builder.setAllowed(appendEnabled);
        return ((TextPartItem.Builder) builder).build();
    }

    @Override
    public TextPartItem withAlternateFlag(@NonNull final TextPartItem item, boolean subtitlesEnabled) {
        final ScenarioItem.Builder<TextPartItem.Builder, TextPartItem, TextPartItem> builder = new TextPartItem.Builder(item);
        // The subtitle toggle maps to setEnabled, the counterpart of the allowed flag set in
        // withEnabledFlag.
        builder.setEnabled(subtitlesEnabled);
        return ((TextPartItem.Builder) builder).build();
    }
}
