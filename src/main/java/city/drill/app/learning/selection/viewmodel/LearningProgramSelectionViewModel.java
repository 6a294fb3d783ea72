/*
 * Presents the learning-mode selection for a lesson: it feeds the title, prompt and confirm texts
 * into the item selection presenter and holds an enabled flag given at construction. On a settings
 * click it records an analytics event and dispatches a request to show the settings of the
 * selected program.
 */
package city.drill.app.learning.selection.viewmodel;

import android.view.View;

import city.drill.app.actions.PromptId;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.selection.ui.ItemSelectionPresenter;
import city.drill.app.settings.menu.ShowLearningProgramSettings;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Flowable;

public class LearningProgramSelectionViewModel extends ItemSelectionPresenter<LearningProgram> {

	public final BooleanObservable enabled = new BooleanObservable(false);

	public LearningProgramSelectionViewModel(@ParentId String lessonName, boolean enabled) {
		// The tag suffix matches the one LearningProgramSelectionAdapter appends to its lesson
		// key.
		super(
				lessonName + ".LearningProgramSelection",
				MessageAccessor.message(PromptId.ACTION_COMMON_LEARNING_PROGRAM_SELECTION_LEARNING_MODE).observe(),
				Flowable.empty(),
				MessageAccessor.message(PromptId.ACTION_COMMON_LEARNING_PROGRAM_SELECTION_SELECT_LEARNING_MODE).observe(),
				MessageAccessor.message(PromptId.ACTION_COMMON_LEARNING_PROGRAM_SELECTION_CONFIRM).observe()
		);
		this.enabled.setValue(enabled);
	}

	public void onSettingsClick(View view) {
		Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, qualifiedName("LearningProgramSettings"));
		// Needs a selected item; getSelectedItem() is dereferenced directly.
		dispatch(new ShowLearningProgramSettings(getSelectedItem().name));

	}

}
