/*
 * List widget of selectable languages that draws every row with the simple selection layout. Each
 * item gets a SelectableLanguageItem view model, created with the widget's tag and wired to the
 * widget's selected item and enabled state. The view model is then bound into the row, and the
 * navigation buttons are updated.
 */
package city.drill.app.registration.language.ui;

import city.drill.app.LayoutIds;
import city.drill.app.data.api.model.NamedCode;
import city.drill.app.databinding.SelectionBinding;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.selection.adapter.SelectionAdapter;
import city.drill.app.feature.registration.setup.language.presentation.presenter.SelectableLanguageItem;
import city.drill.app.ui.widget.DataBindingListAdapter;

public class GenericLanguageSelectionAdapter<LANGUAGE_DATA extends NamedCode> extends
																			  SelectableWidget<LANGUAGE_DATA, SelectableLanguageItem<LANGUAGE_DATA>, SelectionBinding> {

	public GenericLanguageSelectionAdapter(String tag) {
		setTag(tag);
	}

	@Override
	public int getItemViewType(int viewType) {
		// The argument is ignored, so all rows share one view type.
		return LayoutIds.item_welcome_simple_selection;
	}

	@Override
	public void bindItem(final LANGUAGE_DATA item, final SelectableLanguageItem<LANGUAGE_DATA> viewModel,
			final SelectionBinding binding,
			final DataBindingListAdapter<LANGUAGE_DATA, SelectableLanguageItem<LANGUAGE_DATA>, SelectionBinding>.BindingHolder holder) {
		binding.setFirstItem(viewModel);
		SelectionAdapter.updateNavigationButtons(binding, holder, this);
	}

	@Override
	public SelectableLanguageItem<LANGUAGE_DATA> createViewModel(LANGUAGE_DATA item) {
		SelectableLanguageItem<LANGUAGE_DATA> viewModel = new SelectableLanguageItem<>(getTag(), item);

		// Binding here, when the view model is created, connects each row to the selection and
		// enabled state shared across the whole widget.
		viewModel.bindSelectedItem(getSelectedItem());
		viewModel.bindEnabled(enabledState());
		return viewModel;
	}

}
