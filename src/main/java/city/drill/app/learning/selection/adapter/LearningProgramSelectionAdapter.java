/*
 * Shows learning programs as selectable rows, each holding a nested list of settings. Nested
 * adapters are built lazily for each program name, attached under this widget's backend and cached
 * until the row's view model is unbound; at that point they are detached and destroyed, and a
 * later bind builds a new one.
 */
package city.drill.app.learning.selection.adapter;

import android.content.Context;

import city.drill.app.actions.MessageType;
import city.drill.app.databinding.LessonListBinding;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.selection.viewmodel.LearningProgramItemViewModel;
import city.drill.app.learning.settings.adapter.LearningProgramSettingsAdapter;
import city.drill.app.lesson.model.SettingsFactory;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.ui.widget.DataBindingListAdapter;
import city.drill.app.LayoutIds;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class LearningProgramSelectionAdapter<GLOBAL_SETTINGS extends SettingsFactory> extends SelectableWidget<LearningProgram, LearningProgramItemViewModel, LessonListBinding> {

	final Flowable<GLOBAL_SETTINGS> settingsStream;
	final Context context;

	/**
	 * Keyed by program name; an entry exists from the first bind of a program until its view model
	 * is unbound.
	 */
	Map<MessageType, LearningProgramSettingsAdapter> cachedAdapters = new HashMap<>();

	public LearningProgramSelectionAdapter(@ParentId String lessonKey, Flowable<GLOBAL_SETTINGS> settingsStream, Context context) {
		setTag(lessonKey + ".LearningProgramSelection");
		this.context = context;
		this.settingsStream = settingsStream;
	}


	@Override
	public int getItemViewType(int viewType) {
		// Every row uses the same layout, whatever the argument.
		return LayoutIds.item_learning_program_selection;
	}

	@Override
	public void bindItem(LearningProgram item, LearningProgramItemViewModel viewModel, LessonListBinding binding,
			DataBindingListAdapter<LearningProgram, LearningProgramItemViewModel, LessonListBinding>.BindingHolder holder) {
		binding.setViewModel(viewModel);
		// A null view model skips fetching or creating the nested adapter.
		if (viewModel != null) {
			binding.list.setAdapter(getOrCreateUpdaters(item));
		}
	}

	@Override
	protected void unbindViewModel(LearningProgramItemViewModel viewModel) {
		super.unbindViewModel(viewModel);
		// Removing the entry first means a repeated unbind finds nothing and cannot destroy the
		// same adapter twice.
		LearningProgramSettingsAdapter adapter = cachedAdapters.remove(viewModel.getModel().name);
		if (adapter != null) {
			getBackend().removeChild(adapter.getBackend());
			adapter.destroy();
		}
	}

	@Override
	public LearningProgramItemViewModel createViewModel(LearningProgram item) {
		LearningProgramItemViewModel viewModel = new LearningProgramItemViewModel(getTag(), item, context);
		viewModel.selectItemWith(getSelectedItem());
		return viewModel;
	}

	LearningProgramSettingsAdapter getOrCreateUpdaters(LearningProgram item) {
		LearningProgramSettingsAdapter adapter = cachedAdapters.get(item.name);

		// replay(1).autoConnect() subscribes upstream once, when the first item subscribes, and
		// hands each later subscriber the latest program, so all rows of one program share a
		// single mapping of the settings.
		if (adapter == null) {
			// translates settings into program stream
			Flowable<LearningProgram> programStream = settingsStream
					.map(settings -> (LearningProgram) settings.createBinding(item.name))
					.replay(1)
					.autoConnect();
			adapter = new LearningProgramSettingsAdapter(programStream);
			getBackend().attach(adapter.getBackend());
			// Each updater later becomes a checkbox item through
			// LearningProgramSettingsAdapter.createViewModel, bound to programStream.
			adapter.replaceItems(item.learningProgramUpdaters);
			cachedAdapters.put(item.name, adapter);
		}

		return adapter;
	}
}
