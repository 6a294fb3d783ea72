/*
 * Binds a FrameLayout root with no bound data and keeps only the pending-bindings bookkeeping that
 * ViewDataBinding needs. invalidateAll sets the sole dirty bit, 1, and requests a rebind.
 * executeBindings clears that bit. onFieldChange reports no change, because the constructor
 * registers zero observable slots.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FrameBinding extends ActivityLoginBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_ID_MAP = null;
    private final FrameLayout rootFrame;
    private long dirtyFlags;

    public FrameBinding(DataBindingComponent bindingComponent, View root) {
        // One slot: the root frame at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEW_ID_MAP));
    }

    private FrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        this.rootFrame = (FrameLayout) bindings[0];
        // Clears the binding tag that mapping left on the root frame.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int changeId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
