/*
 * Binds a layout with two root-level views, a plain view and a Space, and has no variables or
 * observables. Its only work is a window-insets call on the Space during the pass that follows
 * each full invalidation.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.binding.ViewBindings;

public class SpacerBinding3 extends SpacerBinding3Base  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final View spacer2;
    private long dirtyFlags = -1L;

    public SpacerBinding3(DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings gathers two tagged views from all root views: index 0 is kept here as
        // spacer2, and index 1, the Space, goes to the superclass.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 2, includes, viewsWithIds));

    }
    private SpacerBinding3(DataBindingComponent bindingComponent, @NonNull View[] roots, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, roots[0]
                                                    , 0
                                        , (Space) bindings[1]);
        this.spacer2 = (View) bindings[0];
        this.spacer2.setTag(null);
        this.space.setTag(null);
        // root tag
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag; it is set here and cleared by executeBindings, so the insets
            // call runs once per invalidation.
            dirtyFlags = (long) 0x1L;
        }
        requestRebind();
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false ;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & (long) 0x1) != 0) {

            final Space viewBindingRootView = this.space;
            // The three named flags are passed as false and the other arguments as null;
            // ViewBindings.applyWindowInsets decides what each position means.
            final Boolean applyTopValue = false;
            final Boolean applyStartValue = false;
            final Boolean applyBottomValue = false;
            ViewBindings.applyWindowInsets(viewBindingRootView, null, null, null, null, applyTopValue, applyStartValue, applyBottomValue, null);

        }
    }

}
