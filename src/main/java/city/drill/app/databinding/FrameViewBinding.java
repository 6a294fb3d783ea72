/*
 * Binds a layout whose only tagged view is one FrameLayout and which has no bound variables, so a
 * binding pass only clears the pending-change flag. The constructor maps that view, tags the root
 * and requests the first pass, and hasPendingBindings reports true until executeBindings runs.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public class FrameViewBinding extends WebActivityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout frameLayout;

    /**
     * Starts with every bit set, so the binding reports pending work from construction until the
     * first executeBindings.
     */
    private long dirtyFlags = -1L;

    public FrameViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of views mapBindings collects; only index 0, the FrameLayout, is
        // read.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,
            1, sIncludes, sViewsWithIds));
    }

    private FrameViewBinding(
        androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0);
        frameLayout = (FrameLayout) bindings[0];
        frameLayout.setTag(null);
        setRootTag(root);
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
            dirtyFlags = 1L;
        }
        requestRebind();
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
