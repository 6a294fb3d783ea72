/*
 * Builds the word-learning settings screen as three single-choice lists: learning volume, learning
 * difficulty and memory strength. It also turns the user's picks back into a UserSettings object.
 * createItems seeds each list's selection from the stored settings, and getCurrentSettings reads
 * the picks back by position 0, 1 and 2, so both methods depend on the same list order. If any
 * pick is missing, getCurrentSettings shows a prompt naming that setting and returns null instead
 * of settings.
 */
package city.drill.app.write.main.settings.global.ui.fragment;

import city.drill.app.part.AppPart;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.selection.model.SelectionBase;
import city.drill.app.selection.model.SelectionModel;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.lesson.main.data.api.learning.LearningDifficulty;
import city.drill.app.lesson.main.data.api.learning.LearningVolume;
import city.drill.app.lesson.main.data.api.learning.MemoryStrength;
import city.drill.app.lesson.main.data.api.learning.UserLearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.lesson.main.settings.global.ui.fragment.BaseUserSettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class UserSettingsFragment extends BaseUserSettingsFragment {

    public UserSettingsFragment() {
        // Binds the base settings screen to AppPart.WORDS.
        super(AppPart.WORDS);
    }

    @Override
    protected void inject(ActivityComponent component) {
        ((UserSettingsFragmentComponent)component).inject(this);
        // This fragment's own members are injected through the cast component first, then the base
        // class injects; the cast throws ClassCastException if the component lacks
        // UserSettingsFragmentComponent.
        super.inject(component);
    }

    @Override
    protected List<SelectionBase> createItems(UserSettings userSettings) {
        List<SelectionBase> items = new ArrayList<>();

        // Both userSettings and its learningModeSettings are dereferenced below, so neither may be
        // null.
        UserLearningSettings userLearningSettings = userSettings.learningModeSettings;

        SelectionModel.Builder<LearningVolume> lvBuilder = new SelectionModel.Builder<LearningVolume>()
                .setTitle(PromptId.ACTION_WORDS_SETTINGS_LEARNING_VOLUME);
        // The selected index is the stored value's enum ordinal, or -1 when nothing is stored. It
        // marks the right row only while items are added in the enum's declaration order; for
        // example, a stored value with ordinal 1 selects the second added item. The cast turns the
        // result of setSelectedItemIndex back into the typed builder that addItem needs.
        SelectionModel.Builder<LearningVolume> lvBuilderSM =
                (SelectionModel.Builder<LearningVolume>) lvBuilder.setSelectedItemIndex(userLearningSettings.learningVolume != null ? userLearningSettings.learningVolume.ordinal() : -1);
        // Each item takes the enum value returned on selection, its label prompt and its
        // description prompt.
        lvBuilderSM.addItem(LearningVolume.MINIMUM, PromptId.ACTION_WORDS_SETTINGS_LEARNING_VOLUME_MINIMUM, PromptId.ACTION_WORDS_SETTINGS_LEARNING_VOLUME_MINIMUM_DESCRIPTION);
        lvBuilderSM.addItem(LearningVolume.STANDARD, PromptId.ACTION_WORDS_SETTINGS_LEARNING_VOLUME_STANDARD, PromptId.ACTION_WORDS_SETTINGS_LEARNING_VOLUME_STANDARD_DESCRIPTION);
        lvBuilderSM.addItem(LearningVolume.MAXIMUM, PromptId.ACTION_WORDS_SETTINGS_LEARNING_VOLUME_MAXIMUM, PromptId.ACTION_WORDS_SETTINGS_LEARNING_VOLUME_MAXIMUM_DESCRIPTION);
        // Added first, so getCurrentSettings reads this list at position 0.
        items.add(lvBuilderSM.build());

        SelectionModel.Builder<LearningDifficulty> ldBuilder = new SelectionModel.Builder<LearningDifficulty>()
                .setTitle(PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY);
        // Same ordinal-or-minus-one rule as the volume list; this list sits at position 1.
        SelectionModel.Builder<LearningDifficulty> ldBuilderSM = (SelectionModel.Builder<LearningDifficulty>) ldBuilder.setSelectedItemIndex(userLearningSettings.learningDifficulty != null ? userLearningSettings.learningDifficulty.ordinal() : -1);
        ldBuilderSM.addItem(LearningDifficulty.EASY, PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_EASY, PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_EASY_DESCRIPTION);
        ldBuilderSM.addItem(LearningDifficulty.OPTIMAL, PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_OPTIMAL, PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_OPTIMAL_DESCRIPTION);
        ldBuilderSM.addItem(LearningDifficulty.FAST, PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_FAST, PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_FAST_DESCRIPTION);
        items.add(ldBuilderSM.build());

        SelectionModel.Builder<MemoryStrength> msBuilder = new SelectionModel.Builder<MemoryStrength>()
                .setTitle(PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH);
        // Same ordinal-or-minus-one rule; this list sits at position 2.
        SelectionModel.Builder<MemoryStrength> msBuilderSM = (SelectionModel.Builder<MemoryStrength>) msBuilder.setSelectedItemIndex(userLearningSettings.memoryStrength != null ? userLearningSettings.memoryStrength.ordinal() : -1);
        msBuilderSM.addItem(MemoryStrength.FAST, PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_FAST, PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_FAST_DESCRIPTION);
        msBuilderSM.addItem(MemoryStrength.OPTIMAL, PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_OPTIMAL, PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_OPTIMAL_DESCRIPTION);
        msBuilderSM.addItem(MemoryStrength.STRONG, PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_STRONG, PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_STRONG_DESCRIPTION);
        items.add(msBuilderSM.build());

        return items;
    }

    @Override
    protected UserSettings getCurrentSettings() {
        // Titles are indexed in parallel with the item positions 0 to 2 and are used only to name
        // the missing setting in the prompt.
        MessageType[] titleIds = new MessageType[]{PromptId.ACTION_WORDS_SETTINGS_LEARNING_VOLUME_TITLE, PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_TITLE, PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_TITLE};
        // Asks the user to pick the first unselected setting and returns null
        for (int i = 0; i < 3; ++i) {
            // A null item means the user has made no choice in that list.
            if (getItemAt(i) == null) {
                sendRequest(new ShowNotificationMessageRequest(
                        MessageAccessor.getSpannedMessage(PromptId.ACTION_COMMON_PLEASE_SPECIFY, MessageAccessor.getMessage(titleIds[i]))
                ));
                // Stops at the first gap, so one prompt appears per call. For example, if volume
                // is set but difficulty is not, i = 1 shows the difficulty title and null is
                // returned.
                return null;
            }
        }
        UserSettings.Builder userSettingsBuilder =
                new UserSettings.Builder(getViewModel().getSelectedProgram());
        UserLearningSettings.UserLearningSettingsBuilder ulsb = new UserLearningSettings.UserLearningSettingsBuilder();
        // These casts match the types that createItems placed at positions 0, 1 and 2.
        ulsb.setLearningVolume((LearningVolume) getItemAt(0));
        ulsb.setLearningDifficulty((LearningDifficulty) getItemAt(1));
        ulsb.setMemoryStrength((MemoryStrength) getItemAt(2));
        userSettingsBuilder.setLearningModeSettings(ulsb.build());
        return userSettingsBuilder.build();
    }

    /**
     * The activity component must implement this interface for the cast in inject to succeed.
     */
    public interface UserSettingsFragmentComponent {

        void inject(UserSettingsFragment fragment);

    }

}
