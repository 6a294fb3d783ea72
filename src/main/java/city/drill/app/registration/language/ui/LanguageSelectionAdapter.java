/*
 * Adapter listing NamedCode languages in the simple selection layout. Each row's LanguageItem
 * receives the shared language observable, and its selection stream is subscribed into one
 * PublishSubject. As a result, getSelectionSubject gives callers a single stream of selections
 * from every row.
 */
package city.drill.app.registration.language.ui;

import city.drill.app.LayoutIds;
import city.drill.app.data.api.model.NamedCode;
import city.drill.app.databinding.SelectionBinding;
import city.drill.app.selection.adapter.SelectionAdapter;
import city.drill.app.language.item.LanguageItem;
import city.drill.app.ui.widget.DataBindingListAdapter;

import rx.Observable;

public class LanguageSelectionAdapter extends DataBindingListAdapter<NamedCode, LanguageItem, SelectionBinding> {

	Observable<String> languageProvider;

	/**
	 * A PublishSubject replays nothing, so a subscriber only sees selections made after it
	 * subscribes.
	 */
	rx.subjects.PublishSubject<NamedCode> selectionSubject = rx.subjects.PublishSubject.create();

	public LanguageSelectionAdapter(Observable<String> languageProvider) {
		this.languageProvider = languageProvider;
	}

	@Override
	public int getItemViewType(int viewType) {
		return LayoutIds.item_welcome_simple_selection;
	}

	@Override
	public void bindItem(NamedCode item, LanguageItem viewModel, SelectionBinding binding,
			DataBindingListAdapter<NamedCode, LanguageItem, SelectionBinding>.BindingHolder holder) {
		binding.setFirstItem(viewModel);
		SelectionAdapter.updateNavigationButtons(binding, holder, this);
	}

	@Override
	public LanguageItem createViewModel(NamedCode item) {
		LanguageItem viewModel = new LanguageItem(item, languageProvider);

		// The subscription is handed to the view model through addSubscription, so it is kept with
		// that row's model.
		viewModel.addSubscription(viewModel.observeSelection().subscribe(selectionSubject));

		return viewModel;
	}

	public Observable<NamedCode> getSelectionSubject() {
		return selectionSubject;
	}
}
