/*
 * Wraps one included menu sub-item binding and forwards a SelectableWordItem to it. The class has
 * no observable registrations of its own, so only setViewModel and invalidateAll mark it dirty.
 * Each pass passes the item on when either bit is set and then executes the sub-item binding.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BR;
import city.drill.app.LayoutIds;
import city.drill.app.learning.words.selection.SelectableWordItem;

public class ViewLessonMenuItemBindingImpl extends LearnedWordItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root layout (slot 0) includes a single layout, whose binding is stored in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"view_lesson_menu_sub_item"},
            new int[] {1},
            new int[] {LayoutIds.view_lesson_menu_sub_item});
        // No views are located by id, so mapBindings uses only binding tags and the include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final MenuItemBinding menuSubItem;
    @NonNull
    private final FrameLayout rootFrame;
    private long mDirtyFlags = -1L;

    public ViewLessonMenuItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private  ViewLessonMenuItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Zero observable slots, so onFieldChange has nothing to handle and returns false for
        // every call.
        super(bindingComponent, root, 0
            );
        this.menuSubItem = (MenuItemBinding) bindings[1];
        setContainedBinding(this.menuSubItem);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation. Bit 0x1 marks a new item, so mask 0x3 in
                // executeBindings catches either one.
                mDirtyFlags = 0x2L;
        }
        // The sub-item binding has its own flags and is invalidated alongside this binding.
        menuSubItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (menuSubItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SelectableWordItem ViewModel) {
        this.mviewModel = ViewModel;
        synchronized(this) {
            // Setting 0x1 makes the next pass hand the new item, including null, to the sub-item.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SelectableWordItem viewModel = mviewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // The item is passed to the sub-item's setItem, which handles the actual view updates.
            this.menuSubItem.setItem(viewModel);
        }
        // Runs the sub-item's pending bindings right away, so it reflects the item set above in
        // the same pass.
        executeBindingsOn(menuSubItem);
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
