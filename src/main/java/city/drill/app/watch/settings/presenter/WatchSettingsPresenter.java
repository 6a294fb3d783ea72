/*
 * Edits the learning program held in watch global settings through a WatchSettingsStore.
 * createSettings and updateSettings convert between GlobalSettings and LearningProgram, and
 * buildItems puts a smooth-playback row in front of the base list. That row listens for scenario
 * item updates and sets its enabled flag from ContentChangeRule, checked against the program with
 * the update applied.
 */
package city.drill.app.watch.settings.presenter;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import city.drill.app.learning.program.DelayItem;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.program.rule.ContentChangeRule;
import city.drill.app.modules.learning.program.settings.model.items.ProgramAdapterItem;
import city.drill.app.modules.learning.program.settings.model.items.ProgramMessageItem;
import city.drill.app.settings.items.LearningProgramSettingsItem;
import city.drill.app.settings.items.BaseSettingsItem;
import city.drill.app.modules.learning.program.settings.viewmodel.items.events.ScenarioItemUpdatedEvent;
import city.drill.app.modules.learning.program.settings.ui.adapter.LearningProgramSettingsAdapter;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.watch.settings.loader.WatchSettingsStore;
import city.drill.app.modules.learning.program.settings.ui.adapter.LearningProgramSettingsAdapter;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;
import city.drill.app.watch.main.data.api.lesson.program.ProgramMediaSettings;

import java.util.List;

public class WatchSettingsPresenter extends LearningProgramSettingsItem<GlobalSettings> {

    WatchSettingsPresenter(@ParentId final String parentId,
                           final WatchSettingsStore settingsStore) {
        // The title passed to the base class is built once, from a fixed prompt.
        super(parentId, MessageAccessor.getMessageMedia(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_EDIT_TITLE).build(), settingsStore);
    }

    @Override
    protected int getItemType(@NonNull final ScenarioItem scenarioItem) {
        // The view type is chosen per scenario item by the adapter's static mapping.
        return LearningProgramSettingsAdapter.viewTypeFor(scenarioItem);
    }

    @NonNull
    @Override
    protected List<ProgramAdapterItem> buildItems(@NonNull final LearningProgram program) {
        // The base list is built first; the extra row is then inserted at index 0 so it appears
        // above every scenario item.
        final List<ProgramAdapterItem> result = super.buildItems(program);
        final ProgramMessageItem.Builder itemBuilder = new ProgramMessageItem.Builder();
        itemBuilder.checkedProgramMessageType(PromptId.ACTION_WATCH_SETTINGS_SMOOTH_PLAYBACK_ENABLED);
        itemBuilder.uncheckedProgramMessageType(PromptId.ACTION_WATCH_SETTINGS_SMOOTH_PLAYBACK_DISABLED);
        // The checked state is taken from program.smoothPlaybackEnabled when the list is built;
        // the subscription below changes only the enabled flag.
        itemBuilder.setChecked(program.smoothPlaybackEnabled);
        final ProgramMessageItem item = itemBuilder.build();
        final int viewType = LearningProgramSettingsAdapter.lessonSettingsViewType;
        // re-evaluate the enabled state whenever a scenario item is updated
        result.add(0, new ProgramAdapterItem(-1, item, viewType, (BaseSettingsItem itemPresenter) -> itemPresenter.addDisposable(itemPresenter
                .getEventBus()
                .observe(ScenarioItemUpdatedEvent.class)
                .startWith(new ScenarioItemUpdatedEvent(-1, new ProgramMediaSettings.Builder().build()))
                .subscribe(event -> {
                    // startWith pushes a synthetic event with index -1 and default-built media
                    // settings, so the flag is computed once right away. That event passes this
                    // filter as ProgramMediaSettings, then skips the scenario update below because
                    // its index is negative. Events for any other item type return here without
                    // changing the row.
                    if (!(event.item instanceof DelayItem) && !(event.item instanceof ProgramMediaSettings)) {
                        return;
                    }
                    // Reads the current program from the base class with a null argument; a
                    // non-negative index then overlays the event's item at that position on a
                    // rebuilt program, so the check sees the pending change.
                    LearningProgram prg = getLearningProgram(null);
                    if (event.index >= 0) {
                        final LearningProgram.Builder builder =
                                new LearningProgram.Builder(prg);
                        builder.updateScenarioItem(event.index, scenarioItem -> event.item);
                        prg = builder.build();
                    }
                    final boolean enabled;
                    // enabled is simply the result of ContentChangeRule.isContentChanged for prg.
                    if (!ContentChangeRule.isContentChanged(prg)) {
                        enabled = false;
                    } else {
                        enabled = true;
                    }

                    // The flag is applied to the row's current item through withEnabledFlag, and
                    // the result is set back on the presenter.
                    itemPresenter.setItem(itemPresenter.withEnabledFlag(itemPresenter.getItem(), enabled));
                }))));
        return result;
    }

    @CheckResult
    @NonNull
    @Override
    protected LearningProgram createSettings(@NonNull final GlobalSettings source,
                                          @NonNull final MessageType messageType) {
        // Building the program from settings is delegated entirely to GlobalSettings.createBinding
        // for the given message type.
        return source.createBinding(messageType);
    }

    @CheckResult
    @NonNull
    @Override
    protected GlobalSettings updateSettings(@NonNull final GlobalSettings source,
                                       @NonNull final LearningProgram program) {
        // The edited program goes back in through GlobalSettings.Builder.putLearningProgram,
        // started from source; this is the reverse of createBinding in createSettings.
        final GlobalSettings.Builder builder = new GlobalSettings.Builder(source);
        builder.putLearningProgram(program);
        return builder.build();
    }
}
