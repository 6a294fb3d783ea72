/*
 * Abstract data-binding base for an item layout that exposes no views; it keeps an
 * ApplicationItemViewModel, which subclasses accept through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.feature.applicationselection.ui.ApplicationItemViewModel;

public abstract class ItemBindingBase extends ViewDataBinding {

	protected ApplicationItemViewModel viewModel;

	protected ItemBindingBase(Object obj, View view, int bindingId) {
		super(obj, view, bindingId);
	}

	public abstract void setViewModel(ApplicationItemViewModel viewModel);
}
