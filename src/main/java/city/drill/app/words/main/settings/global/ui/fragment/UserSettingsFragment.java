/*
 * Settings screen for the words part that turns UserSettings into four selection lists and reads
 * the user's choices back into a new UserSettings. createItems builds the models in a fixed order:
 * answer check, learning volume, learning difficulty, memory strength. getCurrentSettings reads
 * positions 0 to 3 back in that same order, so the two methods must change together.
 * getCurrentSettings returns null after showing a please-specify notification when any list has no
 * selection.
 */
package city.drill.app.words.main.settings.global.ui.fragment;

import static city.drill.app.actions.PromptId.*;

import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.selection.model.SelectionBase;
import city.drill.app.selection.model.SelectionModel;
import city.drill.app.part.AppPart;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.actions.MessageType;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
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
        super(AppPart.WORDS);
    }

    /**
     * Injects this fragment's own dependencies first, then lets the base class inject its part.
     */
    @Override
    protected void inject(ActivityComponent component) {
        ((UserSettingsFragmentComponent) component).inject(this);
        super.inject(component);
    }

    @Override
    protected List<SelectionBase> createItems(UserSettings userSettings) {

        List<SelectionBase> items = new ArrayList<>();

        UserLearningSettings userLearningSettings = userSettings.learningModeSettings;

        RecognitionMode workMode = userSettings.workMode;
        // position of the work mode among the items below; premium recognition is shown as recognition
        int workModeIndex = -1;
        // A null work mode leaves the index at -1, as does any enum value the switch does not
        // list.
        if (workMode != null) {
            switch (workMode) {
                case RECORDING_NO_RECOGNITION:
                    workModeIndex = 0;
                    break;
                case RECOGNITION:
                case PREMIUM_RECOGNITION:
                    workModeIndex = 1;
                    break;
                case MIXED_RECORDING_RECOGNITION:
                    workModeIndex = 2;
                    break;
                default:
                    break;
            }
        }
        // model for work mode
        SelectionModel.Builder<RecognitionMode> workModeBuilder = new SelectionModel.Builder<RecognitionMode>()
                .setTitle(ACTION_LESSON_SETTINGS_ANSWER_CHECK)
                .setSelectedItemIndex(workModeIndex);
        // Items are added in the index order chosen above: 0 recording, 1 recognition, 2 mixed.
        // The second item carries RECOGNITION even when the stored mode was PREMIUM_RECOGNITION.
        workModeBuilder.addItem(
                RecognitionMode.RECORDING_NO_RECOGNITION,
                ACTION_LESSON_SETTINGS_ANSWER_CHECK_RECORDING,
                ACTION_LESSON_SETTINGS_ANSWER_CHECK_RECORDING_DESCRIPTION
        );
        workModeBuilder.addItem(
                RecognitionMode.RECOGNITION,
                ACTION_LESSON_SETTINGS_ANSWER_CHECK_RECOGNITION,
                ACTION_LESSON_SETTINGS_ANSWER_CHECK_RECOGNITION_DESCRIPTION
        );
        workModeBuilder.addItem(
                RecognitionMode.MIXED_RECORDING_RECOGNITION,
                ACTION_LESSON_SETTINGS_ANSWER_CHECK_MIXED,
                ACTION_LESSON_SETTINGS_ANSWER_CHECK_MIXED_DESCRIPTION
        );

        items.add(workModeBuilder.build());

        // The selected index is the enum ordinal, so it points at the right item only while items
        // are added in LearningVolume's declaration order. For example, an ordinal of 2 selects
        // the third item added, MAXIMUM.
        SelectionModel.Builder<LearningVolume> learningVolumeBuilder = new SelectionModel.Builder<LearningVolume>()
                .setTitle(ACTION_WORDS_SETTINGS_LEARNING_VOLUME)
                .setSelectedItemIndex(userLearningSettings.learningVolume == null ? -1 : userLearningSettings.learningVolume.ordinal());
        learningVolumeBuilder.addItem(
                LearningVolume.MINIMUM,
                ACTION_WORDS_SETTINGS_LEARNING_VOLUME_MINIMUM,
                ACTION_WORDS_SETTINGS_LEARNING_VOLUME_MINIMUM_DESCRIPTION
        );
        learningVolumeBuilder.addItem(
                LearningVolume.STANDARD,
                ACTION_WORDS_SETTINGS_LEARNING_VOLUME_STANDARD,
                ACTION_WORDS_SETTINGS_LEARNING_VOLUME_STANDARD_DESCRIPTION
        );
        learningVolumeBuilder.addItem(
                LearningVolume.MAXIMUM,
                ACTION_WORDS_SETTINGS_LEARNING_VOLUME_MAXIMUM,
                ACTION_WORDS_SETTINGS_LEARNING_VOLUME_MAXIMUM_DESCRIPTION
        );

        items.add(learningVolumeBuilder.build());

        // Same ordinal-to-index rule: the three items must follow LearningDifficulty's declaration
        // order for the preselection to match.
        SelectionModel.Builder<LearningDifficulty> learningDifficultyBuilder = new SelectionModel.Builder<LearningDifficulty>()
                .setTitle(ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY)
                .setSelectedItemIndex(userLearningSettings.learningDifficulty == null ? -1 : userLearningSettings.learningDifficulty.ordinal());
        learningDifficultyBuilder.addItem(
                LearningDifficulty.EASY,
                ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_EASY,
                ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_EASY_DESCRIPTION
        );
        learningDifficultyBuilder.addItem(
                LearningDifficulty.OPTIMAL,
                ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_OPTIMAL,
                ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_OPTIMAL_DESCRIPTION
        );
        learningDifficultyBuilder.addItem(
                LearningDifficulty.FAST,
                ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_FAST,
                ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_FAST_DESCRIPTION
        );
        items.add(learningDifficultyBuilder.build());

        // Same ordinal-to-index rule: the items must follow MemoryStrength's declaration order.
        SelectionModel.Builder<MemoryStrength> memoryStrengthBuilder = new SelectionModel.Builder<MemoryStrength>()
                .setTitle(ACTION_WORDS_SETTINGS_MEMORY_STRENGTH)
                .setSelectedItemIndex(userLearningSettings.memoryStrength == null ? -1 : userLearningSettings.memoryStrength.ordinal());
        memoryStrengthBuilder.addItem(
                MemoryStrength.FAST,
                ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_FAST,
                ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_FAST_DESCRIPTION
        );
        memoryStrengthBuilder.addItem(
                MemoryStrength.OPTIMAL,
                ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_OPTIMAL,
                ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_OPTIMAL_DESCRIPTION
        );
        memoryStrengthBuilder.addItem(
                MemoryStrength.STRONG,
                ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_STRONG,
                ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_STRONG_DESCRIPTION
        );
        items.add(memoryStrengthBuilder.build());

        // The order of this list is the position that getItemAt uses in getCurrentSettings.
        return items;
    }

    @Override
    protected UserSettings getCurrentSettings() {
        // Titles used only in the please-specify message, indexed like the models in createItems.
        MessageType[] descriptions = new MessageType[] {
                ACTION_LESSON_SETTINGS_ANSWER_CHECK_TITLE, // 0
                ACTION_WORDS_SETTINGS_LEARNING_VOLUME_TITLE, // 1
                ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_TITLE, // 2
                ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_TITLE // 3
        };

        // Stops at the first empty list, so only one message is shown. For example, if volume and
        // difficulty are both unset, i is 1 and the message names the learning volume title.
        for (int i = 0; i < descriptions.length; ++i) {
            Object selectedItem = getItemAt(i);
            if (selectedItem == null) {
                sendRequest(new ShowNotificationMessageRequest(
                        MessageAccessor.getSpannedMessage(
                                ACTION_COMMON_PLEASE_SPECIFY,
                                MessageAccessor.getMessage(descriptions[i])
                        )
                ));
                return null;
            }
        }

        // The program comes from the view model's current selection, not from any list on this
        // screen.
        UserSettings.Builder userSettingsBuilder = new UserSettings.Builder(getViewModel().getSelectedProgram());

        // The casts rely on position: 0 holds the RecognitionMode and 1 to 3 the learning enums,
        // as added in createItems. All four are non-null once the loop above has passed.
        RecognitionMode workMode = (RecognitionMode) getItemAt(0);
        userSettingsBuilder.setWorkMode(workMode);

        // Built from a fresh builder rather than from the settings loaded in createItems.
        UserLearningSettings.UserLearningSettingsBuilder userLearningSettingsBuilder = new UserLearningSettings.UserLearningSettingsBuilder();
        userLearningSettingsBuilder.setLearningVolume((LearningVolume) getItemAt(1));
        userLearningSettingsBuilder.setLearningDifficulty((LearningDifficulty) getItemAt(2));
        userLearningSettingsBuilder.setMemoryStrength((MemoryStrength) getItemAt(3));
        userSettingsBuilder.setLearningModeSettings(userLearningSettingsBuilder.build());

        return userSettingsBuilder.build();
    }

    /**
     * Must be implemented by the activity component, since inject casts to it; a host whose
     * component lacks it fails with ClassCastException.
     */
    public interface UserSettingsFragmentComponent {
        void inject(UserSettingsFragment fragment);
    }
}
