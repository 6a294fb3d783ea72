/*
 * Binds a layout with several root views whose only mapped view is a Space. There are no
 * expressions to evaluate, so executeBindings only clears dirtyFlags and setNavigationState
 * ignores its argument.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;

public class SpaceBinding2 extends NavigationBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final Space space;

    private long dirtyFlags = -1;

    public SpaceBinding2(DataBindingComponent bindingComponent, View[] roots) {

        // One binding slot is mapped across all of the given roots.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This stays true from construction until the first executeBindings pass.
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }
    private SpaceBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The first root serves as the binding's root, and no observable slots are used.
        super(bindingComponent, roots[0], 0);
        this.space = (Space) bindings[0];
        this.space.setTag(null);
        // Tags each of the roots with this binding, not just the first one.
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; no view property changes.
            dirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setNavigationState(HintPresenter mainModel) {
    }
}
