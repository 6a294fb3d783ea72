/*
 * Wraps a scroll view whose bottom menu is a ViewStub, exposed through a ViewStubProxy so that the
 * menu's own binding exists only after the stub is inflated. With no variables, the binding's only
 * dirty bit, 0x1, comes from invalidateAll. executeBindings clears it and, once the stub is
 * inflated, runs the stub's binding.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class BottomMenuBinding  extends ContentStubBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // There are two slots: 0 is the root scroll view and 1 is the stub tagged
        // bottom_menu_stub.
        viewsWithIds.put(city.drill.app.ViewIds.bottom_menu_stub, 1);
    }

    public BottomMenuBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private BottomMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1])
            , (androidx.core.widget.NestedScrollView) bindings[0]
            );
        // Makes this binding the parent of whatever binding the stub produces when it inflates.
        this.contentStub.setContainingBinding(this);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Any variable id is reported as set and nothing is stored, since this binding holds no
        // variables to update.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Before inflation getBinding is null, so there is nothing to execute.
        if (this.contentStub.getBinding() != null) {
            executeBindingsOn(this.contentStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
