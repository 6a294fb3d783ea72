/*
 * Binds a popup window to one filter item model; the window is a frame container around a root
 * layout that holds a list and two included layouts, a title and a button bar. setViewModel marks
 * bit 1 and requests a rebind. executeBindings then wires the outer frame's click to the model's
 * onOutsideClick, hands the model to the title binding and its tariffScreen to the button bar, and
 * runs both included bindings. No observables are registered here, so onFieldChange has nothing to
 * handle.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;
import city.drill.app.radio.FilterItem;

public class PopupWindowBinding6 extends ActionPickerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout container;
    private final PanelBaseBinding popupTitle;
    private final ButtonBarBinding3 mboundView3;
    private PopupClickListener viewModelOnCloseOnClickListener;
    /**
     * Bit 1 is the view model and bit 2 the initial binding; the flags start at -1, so the binding
     * reports pending work before its first pass.
     */
    private long mDirtyFlags = -1L;

    public PopupWindowBinding6(DataBindingComponent bindingComponent, View root) {
        // Six slots: the container at 0, the root layout at 1, the title and button-bar bindings
        // at 2 and 3, and the id-only guideline and list at 4 and 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PopupWindowBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (Space) bindings[4],
                (RecyclerView) bindings[5]);
        this.rootLayout.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.popupTitle = (PanelBaseBinding) bindings[2];
        // Both included bindings are linked to this one, so their rebind requests route through
        // it.
        this.setContainedBinding(this.popupTitle);
        this.mboundView3 = (ButtonBarBinding3) bindings[3];
        this.setContainedBinding(this.mboundView3);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Own flags are checked first under the lock, then the title and button-bar bindings
        // outside it.
        return this.popupTitle.hasPendingBindings() || this.mboundView3.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 lies inside mask 3, which executeBindings tests, so the next pass rebinds
            // everything.
            this.mDirtyFlags = 2L;
        }

        this.popupTitle.invalidateAll();
        this.mboundView3.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        FilterItem viewModel = this.viewModel;
        PopupClickListener viewModelOnCloseOnClickListener = null;
        PurchaseDialogViewModel viewModelCommon = null;
        // Mask 3 covers view model or initial. Example: after setViewModel(null) the flags are 1,
        // the block below is skipped, and the container's click handler, the title model and the
        // button-bar model are all set to null.
        long viewModelViewModel = dirtyFlags & 3L;
        if (viewModelViewModel != 0L && viewModel != null) {
            viewModelCommon = viewModel.tariffScreen;
            PopupClickListener closeListener = this.viewModelOnCloseOnClickListener;
            // One listener instance is kept and rebound to each new model.
            if (this.viewModelOnCloseOnClickListener == null) {
                closeListener = new PopupClickListener();
                this.viewModelOnCloseOnClickListener = closeListener;
            }

            viewModelOnCloseOnClickListener = closeListener.bind(viewModel);
        }

        if (viewModelViewModel != 0L) {
            this.container.setOnClickListener(viewModelOnCloseOnClickListener);
            this.popupTitle.setPageModel(viewModel);
            this.mboundView3.setViewModel(viewModelCommon);
        }

        // Included bindings run after their variables are set, so they reflect this pass.
        executeBindingsOn(this.popupTitle);
        executeBindingsOn(this.mboundView3);
    }

    @Override
    public void setViewModel(FilterItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    static {
        // Slot 1, the root layout, includes the title and button layouts, whose bindings take
        // slots 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[]{"view_popup_window_title", "view_popup_window_buttons"},
                new int[]{2, 3},
                new int[]{LayoutIds.view_popup_window_title, LayoutIds.view_popup_window_buttons});
        // Views with ids but no bindings of their own, placed at slots 4 and 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.content_bottom_guideline, 4);
        sViewsWithIds.put(ViewIds.contentContainer, 5);
    }

    public static class PopupClickListener implements View.OnClickListener {
        private FilterItem value;

        public PopupClickListener bind(FilterItem value) {
            this.value = value;
            // Returns null for a null model, so the container's click handler is cleared rather
            // than left without a target.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Reads the model at click time, so rebinding the cached listener redirects a handler
            // that is already attached.
            this.value.onOutsideClick(view);
        }
    }
}
