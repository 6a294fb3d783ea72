/*
 * Binds a ConstraintLayout root that has no bound expressions, so the ViewDataBinding bookkeeping
 * runs but never writes to a view. A single dirty bit, 2, set by invalidateAll, keeps
 * hasPendingBindings true until executeBindings clears it. onFieldChange never reports a change,
 * because the constructor registers zero observable slots.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.settings.watch.WatchSettingsPresenter;

public class ConstraintLayoutBinding extends BaseViewModelBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    static {
        INCLUDES = null;
        VIEW_ID_MAP = null;
    }

    public ConstraintLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEW_ID_MAP));
    }

    private ConstraintLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // All bits stay set until invalidateAll narrows them to 2.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int changeId) {
        return false;
    }

    @Override
    public void setViewModel(WatchSettingsPresenter viewModel) {
    }

    @Override
    protected void executeBindings() {
        // Clearing the bit is the whole pass; no view reads any value.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
