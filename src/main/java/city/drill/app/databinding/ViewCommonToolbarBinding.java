package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of the common toolbar (view_common_toolbar, a merge layout): its one image. The layout
 * carries no binding expressions, so a rebind only clears the dirty flags.
 */
public class ViewCommonToolbarBinding extends IconBinding {

    public final ImageView image;

    private long dirtyFlags = -1L;

    public ViewCommonToolbarBinding(DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, null, null));
    }

    private ViewCommonToolbarBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0, (ImageView) bindings[0]);
        this.image = (ImageView) bindings[0];
        this.image.setTag(null);
        setRootTag(roots);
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /** The including screens hand their fields model down; this layout shows nothing of it. */
    @Override
    public void setViewModel(city.drill.app.selection.ui.CloseableFieldsModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
