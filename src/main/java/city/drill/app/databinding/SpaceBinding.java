/*
 * Binds a layout of two Space views that has no observables or variables. On the first pass, and
 * on any later invalidateAll, each spacer is passed to ViewBindings.applyWindowInsets with a fixed
 * argument list. The dirty flag holds a single invalidate-all bit, and onFieldChange never reports
 * a change, so only invalidation causes work.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

 public class SpaceBinding extends SpacerBinding  {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;



	private long dirtyFlags = -1;

	public SpaceBinding(
			DataBindingComponent bindingComponent, View[] roots) {
		this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
	}

	/**
	 * Private constructor.
	 * @param bindingComponent Binding component.
	 * @param rootView Root views list.
	 * @param bindings Result objects of view hierarchy traversal.
	 */
	private SpaceBinding(
			DataBindingComponent bindingComponent,
			View[] rootView, Object[] bindings) {
		// Zero local fields, since nothing is observed; the two mapped spacers are handed to the
		// superclass, which exposes them as startSpacer and endSpacer.
		super(bindingComponent, rootView[0], 0
		, (Space)bindings[1]
		, (Space)bindings[0]
		);


		this.startSpacer.setTag(null);
		this.endSpacer.setTag(null);

		setRootTag(rootView);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x1;
		}
		requestRebind();
	}

	//region Observable field handling

	@Override
	protected boolean onFieldChange(
			int localFieldId, Object object, int fieldId) {
		// No observable is registered, so no notification can mark anything dirty.
		return false;
	}

	//endregion



	@Override
	@SuppressWarnings("all")
	protected void executeBindings() {
		long allDirtyFlags = 0;
		synchronized (this) {
			allDirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}





		if ((allDirtyFlags & 0x1L) != 0) {

			// The two calls differ only in which arguments are Boolean.FALSE; all other arguments
			// are null.
			city.drill.app.binding.ViewBindings.applyWindowInsets(this.startSpacer, null, null, null, null, null, null, null, (Boolean.FALSE));

		}
		if ((allDirtyFlags & 0x1L) != 0) {

			city.drill.app.binding.ViewBindings.applyWindowInsets(this.endSpacer, null, null, null, null, (Boolean.FALSE), (Boolean.FALSE), (Boolean.FALSE), null);

		}
	}
}
