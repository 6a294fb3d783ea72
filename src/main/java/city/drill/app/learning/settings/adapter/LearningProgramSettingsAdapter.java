/*
 * Lists a program's updaters as checkbox rows. Only BooleanUpdater and AllUpdater are accepted;
 * both map to one layout and to CheckboxLearningProgramItem, and any other updater throws
 * IllegalArgumentException when its view type or view model is requested. Every created item is
 * bound to the program stream given at construction.
 */
package city.drill.app.learning.settings.adapter;

import androidx.databinding.ViewDataBinding;

import city.drill.app.databinding.OptionBindingBase;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.selection.item.CheckboxLearningProgramItem;
import city.drill.app.learning.selection.item.LearningProgramItem;
import city.drill.app.program.rule.AllUpdater;
import city.drill.app.program.rule.BooleanUpdater;
import city.drill.app.program.rule.Updater;
import city.drill.app.ui.widget.DataBindingListAdapter;
import city.drill.app.LayoutIds;

import io.reactivex.Flowable;

public class LearningProgramSettingsAdapter extends DataBindingListAdapter<Updater, LearningProgramItem, ViewDataBinding> {

	public static final int layoutId = LayoutIds.item_lesson_settings;

	Flowable<LearningProgram> programStream;

	public LearningProgramSettingsAdapter(Flowable<LearningProgram> programStream) {
		this.programStream = programStream;
	}

	public static int getLayoutForItem(Updater item) {
		// Both accepted updater kinds share layoutId, so the view type alone cannot tell them
		// apart.
		if (item instanceof BooleanUpdater || item instanceof AllUpdater) {
			return layoutId;
		} else {
			throw new IllegalArgumentException("Invalid item " + item);
		}
	}


	@Override
	public int getItemViewType(int viewType) {
		// The argument is used as a position into the item list to find the updater.
		return getLayoutForItem(getItem(viewType));
	}

	@Override
	public void bindItem(Updater item, LearningProgramItem viewModel, ViewDataBinding binding,
			DataBindingListAdapter<Updater, LearningProgramItem, ViewDataBinding>.BindingHolder holder) {
		// Only layoutId holders are bound; their binding is cast to OptionBindingBase to set the
		// view model.
		if (layoutId == holder.getItemViewType()) {
			((OptionBindingBase) holder.getBinding()).setViewModel(viewModel);
		} else {
			throw new IllegalArgumentException("Invalid item type " + holder.getItemViewType());
		}

	}

	@Override
	public LearningProgramItem createViewModel(Updater updater) {
		int type = getLayoutForItem(updater);
		LearningProgramItem updaterItem;
		if (layoutId == type) {
			updaterItem = new CheckboxLearningProgramItem(updater);
		} else {
			throw new IllegalArgumentException("Invalid item type " + type);
		}
		// Binding here gives each item its enabled and checked streams before the list shows it.
		updaterItem.bindLearningProgram(getProgramStream());
		return updaterItem;
	}

	Flowable<LearningProgram> getProgramStream() {
		return programStream;
	}
}
