/*
 * Grammar variant of the user settings screen. It turns stored UserSettings into three selection
 * lists, and on save turns the chosen items back into UserSettings. Both directions depend on one
 * fixed order: position 0 is the answer-check work mode, 1 the learning difficulty and 2 the
 * memory strength, so createItems, the titles array and the getItemAt casts must change together.
 * A missing choice stops the save with a notification instead of building partial settings.
 */
package city.drill.app.grammar.main.settings.global.ui.fragment;

import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.part.AppPart;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.lesson.main.data.api.learning.LearningDifficulty;
import city.drill.app.lesson.main.data.api.learning.MemoryStrength;
import city.drill.app.lesson.main.data.api.learning.UserLearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.lesson.main.settings.global.ui.fragment.BaseUserSettingsFragment;
import city.drill.app.selection.model.SelectionBase;
import city.drill.app.selection.model.SelectionModel;
import city.drill.app.recognition.result.RecognitionMode;

import java.util.ArrayList;
import java.util.List;

public class UserSettingsFragment extends BaseUserSettingsFragment {
    /**
     * Fixes the app part to GRAMMAR for the base settings fragment.
     */
    public UserSettingsFragment() {
        super(AppPart.GRAMMAR);
    }

    /**
     * Injects this class's own members through UserSettingsFragmentInjector before the base class
     * injects. A component that lacks that interface fails the cast.
     */
    @Override
    protected void inject(ActivityComponent component) {
        ((UserSettingsFragmentInjector) component).inject(this);
        super.inject(component);
    }

    @Override
    protected List<SelectionBase> createItems(UserSettings settings) {
        List<SelectionBase> result = new ArrayList<>();
        // This must not be null, because the difficulty and memory strength blocks read its fields
        // without a check.
        UserLearningSettings learningModeSettings = settings.learningModeSettings;

        {
            // Work mode
            RecognitionMode workMode = settings.workMode;
            int index;
            // Maps the mode to the row position given by the addItem order below.
            // PREMIUM_RECOGNITION has no row of its own and preselects the RECOGNITION row (1).
            // Null or any other mode gives -1, which matches no row.
            if (null != workMode) switch (workMode) {
                case RECOGNITION:
                case PREMIUM_RECOGNITION:
                    index = 1;
                    break;
                case MIXED_RECORDING_RECOGNITION:
                    index = 2;
                    break;
                case RECORDING_NO_RECOGNITION:
                    index = 0;
                    break;
                default:
                    index = -1;
            }
            else index = -1;
            SelectionModel.Builder titleBuilder = (SelectionModel.Builder) new SelectionModel.Builder<>()
                    .setTitle(PromptId.ACTION_LESSON_SETTINGS_ANSWER_CHECK);
            SelectionModel.Builder builder = (SelectionModel.Builder) titleBuilder.setSelectedItemIndex(index);
            // The row order here fixes the indexes the switch above uses: RECORDING_NO_RECOGNITION
            // 0, RECOGNITION 1, MIXED_RECORDING_RECOGNITION 2.
            builder.addItem(RecognitionMode.RECORDING_NO_RECOGNITION, PromptId.ACTION_LESSON_SETTINGS_ANSWER_CHECK_RECORDING, PromptId.ACTION_LESSON_SETTINGS_ANSWER_CHECK_RECORDING_DESCRIPTION);
            builder.addItem(RecognitionMode.RECOGNITION, PromptId.ACTION_LESSON_SETTINGS_ANSWER_CHECK_RECOGNITION, PromptId.ACTION_LESSON_SETTINGS_ANSWER_CHECK_RECOGNITION_DESCRIPTION);
            builder.addItem(RecognitionMode.MIXED_RECORDING_RECOGNITION, PromptId.ACTION_LESSON_SETTINGS_ANSWER_CHECK_MIXED, PromptId.ACTION_LESSON_SETTINGS_ANSWER_CHECK_MIXED_DESCRIPTION);
            result.add(builder.build());
        }

        {
            SelectionBase.Builder titleBuilder = (SelectionModel.Builder) new SelectionModel.Builder<>()
                    .setTitle(PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY);
            LearningDifficulty learningDifficulty = learningModeSettings.learningDifficulty;
            // Preselection uses the enum ordinal, so it hits the right row only while
            // LearningDifficulty declares its constants in the same order as the addItem calls.
            // For example, ordinal 1 selects the second row added, OPTIMAL.
            int index = null == learningDifficulty ? -1 : learningDifficulty.ordinal();
            SelectionModel.Builder builder = (SelectionModel.Builder) titleBuilder.setSelectedItemIndex(index);
            builder.addItem(LearningDifficulty.EASY, PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_EASY, PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_EASY_DESCRIPTION);
            builder.addItem(LearningDifficulty.OPTIMAL, PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_OPTIMAL, PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_OPTIMAL_DESCRIPTION);
            builder.addItem(LearningDifficulty.FAST, PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_FAST, PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_FAST_DESCRIPTION);
            result.add(builder.build());
        }

        {
            SelectionBase.Builder titleBuilder = (SelectionModel.Builder) new SelectionModel.Builder<>()
                    .setTitle(PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH);
            MemoryStrength memoryStrength = learningModeSettings.memoryStrength;
            // The same ordinal rule applies here: FAST, OPTIMAL, STRONG must match the enum's
            // declaration order.
            int index = null == memoryStrength ? -1 : memoryStrength.ordinal();
            SelectionModel.Builder builder = (SelectionModel.Builder) titleBuilder.setSelectedItemIndex(index);
            builder.addItem(MemoryStrength.FAST, PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_FAST, PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_FAST_DESCRIPTION);
            builder.addItem(MemoryStrength.OPTIMAL, PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_OPTIMAL, PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_OPTIMAL_DESCRIPTION);
            builder.addItem(MemoryStrength.STRONG, PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_STRONG, PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_STRONG_DESCRIPTION);
            result.add(builder.build());
        }
        return result;
    }

    @Override
    protected UserSettings getCurrentSettings() {
        // Titles are indexed like the selection lists, so titles[k] names the list at position k
        // in the message below.
        MessageType[] titles = new MessageType[]{
                PromptId.ACTION_LESSON_SETTINGS_ANSWER_CHECK_TITLE,
                PromptId.ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_TITLE,
                PromptId.ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_TITLE
        };

        // Every setting has to be chosen before the settings can be built
        int k;
        // Stops at the first unset list. If work mode is chosen but difficulty is unset, k is 1,
        // the message asks for the difficulty title, and null is returned without checking memory
        // strength.
        for (k = 0; k < 3; ++k) {
            if (null == getItemAt(k)) {
                sendRequest(new ShowNotificationMessageRequest(
                        MessageAccessor.getSpannedMessage(PromptId.ACTION_COMMON_PLEASE_SPECIFY, MessageAccessor.getMessage(titles[k]))));
                // Callers must handle null, which signals that a choice is still missing.
                return null;
            }
        }

        // Keeps the program currently selected in the view model; the work mode and learning
        // settings are then set from the lists.
        UserSettings.Builder builder = new UserSettings.Builder(getViewModel().getSelectedProgram());
        // These casts follow the value types passed to addItem in createItems; reordering the
        // lists there would make them fail with ClassCastException.
        builder.setWorkMode((RecognitionMode) getItemAt(0));

        UserLearningSettings.UserLearningSettingsBuilder learningSettingsBuilder = new UserLearningSettings.UserLearningSettingsBuilder();
        learningSettingsBuilder.setLearningDifficulty((LearningDifficulty) getItemAt(1));
        learningSettingsBuilder.setMemoryStrength((MemoryStrength) getItemAt(2));
        UserLearningSettings learningModeSettings = learningSettingsBuilder.build();
        builder.setLearningModeSettings(learningModeSettings);

        return builder.build();
    }

    public interface UserSettingsFragmentInjector {
        void inject(UserSettingsFragment fragment);
    }
}
