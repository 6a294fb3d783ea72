/*
 * Abstract data-binding base holding a BaseItem view model, which subclasses bind through
 * setViewModel; it exposes no views of its own.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.item.BaseItem;

public abstract class OptionBindingBase extends ViewDataBinding {
	protected BaseItem viewModel;

	protected OptionBindingBase(
		Object obj,
		View view,
		int bindingId
	) {
		super(obj, view, bindingId);
	}

	public abstract void setViewModel(BaseItem viewModel);
}
