/*
 * Binds a view animator that holds a title text view, an empty-state frame and a list to a
 * PromptId, showing the prompt as the title text. Only the title is data-bound: the frame and the
 * recycler view are found by id and handed to the superclass. setData sets bit 0x1 and
 * invalidateAll sets bit 0x2. executeBindings clears both bits under the lock and re-sets the
 * title when either is set.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.BR;
import city.drill.app.ViewIds;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.NullableStrings;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

public class ViewAnimatorListBinding extends ItemWordInfoBinding {


    private long mDirtyFlags = 0xffffffffffffffffL;

    // views
    @NonNull
    private final TextView mTitleView;
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.empty, 2);
        sViewsWithIds.put(ViewIds.list, 3);
    }
    public ViewAnimatorListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewAnimatorListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (BetterViewAnimator) bindings[0]
            , (FrameLayout) bindings[2]
            , (RecyclerView) bindings[3]
            );
        this.animator.setTag(null);
        this.mTitleView = (TextView) bindings[1];
        this.mTitleView.setTag(null);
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
        // No observables are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void setData(@Nullable PromptId OptionValue) {
        this.data = OptionValue;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        @Nullable PromptId OptionValuePresent = this.data;

        if ((dirtyFlags & 0x3L) != 0) {
            // The prompt may still be null here. For example, the constructor's invalidateAll
            // (0x2) sets the title before any setData call, so toDisplayString is given null.
            TextViewBindingAdapter.setText(this.mTitleView, NullableStrings.toDisplayString(OptionValuePresent));
        }
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
