/*
 * Abstract data-binding base that keeps a SubtitleEditor as its view model; concrete subclasses
 * decide how setViewModel binds it, and no views are exposed here.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.watch.subtitles.item.SubtitleEditor;

public abstract class ProfileBindingBase extends ViewDataBinding {

	protected SubtitleEditor viewModel;

	protected ProfileBindingBase(
		Object obj,
		View view,
		int bindingId
	) {
		super(obj, view, bindingId);
	}

	public abstract void setViewModel(SubtitleEditor viewModel);

}
