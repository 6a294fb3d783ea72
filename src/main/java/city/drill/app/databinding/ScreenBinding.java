/*
 * Binds a program-list screen whose toolbar is an included layout with its own IconBinding.
 * setViewModel marks bit 0x1. executeBindings then passes learningProgramList to the toolbar and
 * runs the toolbar's pending bindings. Window insets are applied only on a full refresh (bit 0x2),
 * and invalidateAll and hasPendingBindings are both forwarded to the toolbar.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.binding.ViewBindings;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.settings.items.LearningProgramSettingsItem;

public class ScreenBinding extends ProgramListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes2;
    private static final SparseIntArray sViewsWithIds2;

    static {
        // Four binding slots. view_common_toolbar is included in the root container (slot 0), and
        // its binding lands in slot 3.
        sIncludes2 = new ViewDataBinding.IncludedLayouts(4);
        sIncludes2.setIncludes(0, new String[]{"view_common_toolbar"}, new int[]{3},
                new int[]{LayoutIds.view_common_toolbar});
        sViewsWithIds2 = null;
    }

    private final CoordinatorLayout coordinatorLayout;
    private final IconBinding commonToolbar;
    private final ConstraintLayout constraintLayout;
    /**
     * 0x1 is set by setViewModel and 0x2 by invalidateAll. The field starts at -1, so everything
     * is pending.
     */
    private long mDirtyFlags2 = -1L;

    public ScreenBinding(
            DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, sIncludes2, sViewsWithIds2));
    }

    private ScreenBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Slot layout: 0 coordinator, 1 constraint layout, 2 recycler view (passed to
        // ProgramListBinding), 3 toolbar binding.
        super(bindingComponent, root, 0, (RecyclerView) bindings[2]);
        this.recyclerView.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.commonToolbar = (IconBinding) bindings[3];
        // Registers the toolbar as a contained binding, so its rebind requests are routed through
        // this binding.
        setContainedBinding(this.commonToolbar);
        this.constraintLayout = (ConstraintLayout) bindings[1];
        this.constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags2 != 0) {
                return true;
            }
        }
        // The toolbar can be dirty on its own, so it is checked as well.
        if (commonToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags2 = 0x2L;
        }
        this.commonToolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Declared with zero local fields and registers no observables, so there is never a field
     * change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(LearningProgramSettingsItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags2 |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2 = 0;
        synchronized (this) {
            dirtyFlags2 = mDirtyFlags2;
            mDirtyFlags2 = 0;
        }
        CloseableFieldsModel viewModelLearningProgramList = null;
        LearningProgramSettingsItem ViewModel = viewModel;
        // Reads the list on a new view model (0x1) or a full refresh (0x2). With no view model,
        // the toolbar receives null.
        if ((dirtyFlags2 & 0x3L) != 0) {


            if (ViewModel != null) {
                viewModelLearningProgramList = ViewModel.learningProgramList;
            }
        }
        // The insets depend on no data, so they are applied only on the full-refresh bit 0x2.
        if ((dirtyFlags2 & 0x2L) != 0) {
            ViewBindings.applyWindowInsets(this.recyclerView, null, null, null, Boolean.FALSE, null, null, null, null);
            ViewBindings.applyWindowInsets(this.constraintLayout, Boolean.FALSE, null, Boolean.FALSE, null, null, null, null, null);
        }
        if ((dirtyFlags2 & 0x3L) != 0) {
            this.commonToolbar.setViewModel(viewModelLearningProgramList);
        }
        // Runs every pass, so the toolbar's pending work, including a view model just set, takes
        // effect now.
        executeBindingsOn(commonToolbar);
    }
}
