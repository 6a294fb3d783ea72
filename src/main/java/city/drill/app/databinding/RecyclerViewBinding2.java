/*
 * Concrete RecyclerViewBinding for a layout holding only a RecyclerView. It has no observable
 * fields, and executeBindings binds nothing: it only clears the dirty flag that invalidateAll
 * sets.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.selection.UnitListPresenter;

public class RecyclerViewBinding2 extends RecyclerViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes3;
    private static final SparseIntArray sViewsWithIds3;
    static {
        // The layout has no included layouts and no id-only views, so mapBindings finds its one
        // view by tag alone.
        sIncludes3 = null;
        sViewsWithIds3 = null;
    }

    /**
     * Starts with all bits set, so the binding reports pending work until the constructor's
     * invalidateAll replaces the value with 2L.
     */
    private long mDirtyFlags3 = -1L;

    public RecyclerViewBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes3, sViewsWithIds3));
    }

    private RecyclerViewBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observable fields, so onFieldChange always returns false. Slot 0 is the
        // RecyclerView.
        super(bindingComponent, root, 0
              , (RecyclerView) bindings[0]
            );
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags3 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets the flag to zero.
                mDirtyFlags3 = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(UnitListPresenter Item) {

    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags3 = 0;
        }
    }
}
