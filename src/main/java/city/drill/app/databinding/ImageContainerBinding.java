/*
 * Shows the icon of a TaskSelectionItem in a single image view inside a constraint-layout root.
 * Setting the view model sets bit 0x1 and invalidation sets bit 0x2. A later executeBindings takes
 * and clears both bits under the lock, and re-applies the icon when either bit is set. No
 * observable fields are watched, so the icon changes only when the item is replaced or everything
 * is invalidated.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import city.drill.app.BR;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.tasks.selection.TaskSelectionItem;

public class ImageContainerBinding extends ImageBinding {


    /**
     * Pending-change bits, guarded by synchronizing on this. The all-ones start value is replaced
     * by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    // views
    @NonNull
    private final ConstraintLayout mContainer;
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ImageContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: slot 0 is the root container and slot 1 is the image
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ImageContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        this.imageView.setTag(null);
        this.mContainer = (ConstraintLayout) bindings[0];
        this.mContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation here, so a field change never asks for a rebind.
        return false;
    }

    @Override
    public void setViewModel(@Nullable TaskSelectionItem OptionValue) {
        this.viewModel = OptionValue;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int mImageInputIconResId = 0;
        @Nullable TaskSelectionItem OptionValuePresent = this.viewModel;

        // With a null item the id stays 0 and the adapter is still called. For example, the
        // constructor's invalidateAll (flags 0x2) binds the icon before any item is set.
        if ((dirtyFlags & 0x3L) != 0 && OptionValuePresent != null) {
                    mImageInputIconResId = OptionValuePresent.getIconResId();
        }

        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.bindImageResource(this.imageView, mImageInputIconResId);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
