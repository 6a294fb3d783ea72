/*
 * Binding for a layout made of a single RecyclerView, which it passes to the superclass as list.
 * It has no variables and no observables, so executeBindings only clears the dirty flag.
 * hasPendingBindings reports true from construction until the first binding pass.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewBinding3 extends RecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    static {

        INCLUDES = null;
        VIEWS_WITH_IDS = null;
    }

    /**
     * Starts at -1, and the constructor's invalidateAll then sets it to 0x1; either value means
     * pending.
     */
    private long dirtyFlags = -1L;
    public RecyclerViewBinding3(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Maps one slot, the RecyclerView itself, with no includes and no id lookups.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to the view, so a pass just marks the binding clean.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    private RecyclerViewBinding3(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Zero local observable fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[0]
        );
        this.list.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }
}
