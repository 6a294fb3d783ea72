/*
 * Adds a play card for replay steps to the learning-program settings adapter, and swaps in a
 * text-language model for the parent's text view type. viewTypeFor picks each item's view type.
 * createViewModel builds a settings model for that type, and bindItem puts play models on the card
 * binding while other types go to the parent.
 */
package city.drill.app.reader.books.settings.program.view.adapter;

import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.learning.program.ReplayItem;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.learning.program.TextPartItem;
import city.drill.app.modules.learning.program.settings.model.items.ProgramAdapterItem;
import city.drill.app.settings.items.BaseSettingsItem;
import city.drill.app.databinding.CardBinding;
import city.drill.app.settings.learning.actions.PlaySettingsItem;
import city.drill.app.settings.learning.actions.TextLanguageSettingsItem;
import city.drill.app.ui.widget.DataBindingListAdapter;

public class BooksLearningProgramSettingsAdapter extends city.drill.app.modules.learning.program.settings.ui.adapter.LearningProgramSettingsAdapter {
    public static final int PLAY_LAYOUT = LayoutIds.item_books_learning_program_settings_play;
    
	/**
	 * ReplayItem takes precedence over whatever type the parent would assign; every other item
	 * keeps the parent's choice.
	 */
	public static int viewTypeFor(ScenarioItem item) {
        if (item instanceof ReplayItem) {
			return PLAY_LAYOUT;
		} else {
			// The parent class is named explicitly because an unqualified viewTypeFor(item) would
			// resolve to this static method and recurse without end.
			return city.drill.app.modules.learning.program.settings.ui.adapter.LearningProgramSettingsAdapter.viewTypeFor(item);
		}
    }

    @Override
	public int getItemViewType(int position) {
		ProgramAdapterItem item = getItem(position);
		// Uses the view type already stored on the item instead of recomputing it, so bindItem and
		// createViewModel both see the same type.
		return item.viewType;
    }

    @Override
	public void bindItem(ProgramAdapterItem item, BaseSettingsItem model, ViewDataBinding itemBinding,
						 DataBindingListAdapter<ProgramAdapterItem, BaseSettingsItem, ViewDataBinding>.BindingHolder holder) {
        // The casts below hold only because createViewModel builds a PlaySettingsItem for this
        // same view type.
        if (PLAY_LAYOUT == item.viewType) {
			((CardBinding) holder.getBinding()).setCardModel((PlaySettingsItem) model);
		} else {
			super.bindItem(item, model, itemBinding, holder);
		}
    }

    @Override
	public BaseSettingsItem createViewModel(ProgramAdapterItem item) {
		BaseSettingsItem model;

		if (PLAY_LAYOUT == item.viewType) {
			model = new PlaySettingsItem(item.stepIndex, (ReplayItem) item.item);

			// In this class only the play branch runs the optional extraInitialization hook; a
			// null hook is skipped.
			if (item.extraInitialization != null) {
				item.extraInitialization.accept(model);
			}
		} else if (city.drill.app.modules.learning.program.settings.ui.adapter.LearningProgramSettingsAdapter.showTextViewType == item.viewType) {
			model = new TextLanguageSettingsItem(item.stepIndex, (TextPartItem) item.item);
		} else {
			model = super.createViewModel(item);
		}
		return model;
	}
}
