/*
 * Binds a BaseCommandPanel to a list screen whose toolbar is an included layout. This binding
 * registers no observables, so only setChapterModel and invalidateAll mark it dirty.
 * executeBindings then passes the panel's closeCommand to the toolbar binding and runs that
 * binding, and this class also forwards pending state and invalidation to the toolbar.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.commands.BaseCommandPanel;

public class ListScreenBinding3 extends WordListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The coordinator (index 0) includes the toolbar in slot 1; list_anchor takes slot 2 and
        // the list takes slot 3.
        sIncludes.setIncludes(
            0
            , new String[] {"view_common_toolbar"}
            , new int[] {1}
            , new int[] {LayoutIds.view_common_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.list_anchor, 2);
        sViewsWithIds.put(ViewIds.list, 3);
    }

    private final CoordinatorLayout coordinatorLayout;
    private final IconBinding toolbarBinding;

    /**
     * Bits: 0x1 the panel, 0x2 a full invalidation.
     */
    private long dirtyFlags = -1;

    public ListScreenBinding3(DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root
            , mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }
    @Override
    public void setChapterModel(BaseCommandPanel chapterModel) {

        this.viewModel = chapterModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }

    private ListScreenBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 observable slots fits onFieldChange, which never reports a change.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[3]
            , (View) bindings[2]);
        this.toolbarBinding = (IconBinding) bindings[1];
        setContainedBinding(this.toolbarBinding);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        long i0 = 0;
        BaseCommandPanel chapterModel = this.viewModel;
        CloseableFieldsModel fields = null;
        // The mask 0x3 covers both bits, so either a new panel or an invalidation pushes
        // closeCommand to the toolbar; with no panel the toolbar receives null.
        i0 = (dirtyFlags & 0x3L);
        if (i0 != 0) {
            if (chapterModel != null) {
                fields = chapterModel.closeCommand;
            }
        }
        if (i0 != 0) {
            this.toolbarBinding.setViewModel(fields);
        }
        executeBindingsOn(this.toolbarBinding);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so there is no field change to handle.
        return false;
    }
}
