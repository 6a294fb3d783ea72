/*
 * Binding for a layout inflated as several root views that holds a single Space. It accepts a
 * HintPresenter but writes nothing from it into the views, so a binding pass only clears the dirty
 * flag.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;

public class SpaceViewBinding extends LessonBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final Space spacer;

    private long dirtyFlags = -1L;

    public SpaceViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Maps bindings across the whole roots array, with one slot for the Space.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 1, sIncludes, sViewsWithIds));
    }

    private SpaceViewBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The superclass receives only the first root, while setRootTag below tags every root in
        // the array.
        super(bindingComponent, roots[0]
                , 0
        );
        this.spacer = (Space) bindings[0];
        this.spacer.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings true until executeBindings clears it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable HintPresenter ViewModel) {
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the lock pairs with the locked read in hasPendingBindings.
            this.dirtyFlags = 0;
        }
    }
}
