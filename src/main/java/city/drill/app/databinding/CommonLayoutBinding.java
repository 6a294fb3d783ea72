/*
 * Binds a coordinator-layout screen to a detail presenter and a model provider by forwarding them
 * into four included child bindings. The constructor maps six views, registers the includes as
 * contained bindings and calls invalidateAll so the first pass binds everything. Each setter
 * stores its value, sets one dirty bit and schedules a rebind. executeBindings takes and clears
 * the dirty bits under the lock, pushes values only to children whose mask matches, then runs
 * every child's own bindings in the same pass.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.selection.ui.ItemSelectionPresenter;
import city.drill.app.operation.ModelProvider;
import city.drill.app.binding.ViewBindings;
import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;

public class CommonLayoutBinding extends ContentBinding {
    /**
     * Six view slots: the root (slot 0) includes the toolbar and loading overlay at slots 4 and 5,
     * and the content layout (slot 1) includes subtitles and item selection content at slots 2 and
     * 3.
     */
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(6);
    
    static {
        INCLUDES.setIncludes(0, new String[]{"view_common_toolbar", "view_common_overlay_loading"}, new int[]{4, 5}, new int[]{LayoutIds.view_common_toolbar, LayoutIds.view_common_overlay_loading});
        INCLUDES.setIncludes(1, new String[]{"view_common_subtitles", "view_common_item_selection_content"}, new int[]{2, 3}, new int[]{LayoutIds.view_common_subtitles, LayoutIds.view_common_item_selection_content});
    }
    
    /**
     * Null because no view is looked up by id alone; the root, the content layout and the four
     * includes fill all six slots.
     */
    private static final SparseIntArray VIEW_IDS = null;
    private final CoordinatorLayout rootLayout;
    private final ProgressTextBinding2 loadingOverlayBinding;
    private final IconBinding toolbarBinding;
    private final ConstraintLayout contentLayout;
    private final ContentFooterBinding subtitlesBinding;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x8.
     */
    private long dirtyFlags = -1L;
    
    public CommonLayoutBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, INCLUDES, VIEW_IDS));
    }
    
    private CommonLayoutBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        // One observed local field, and the slot 3 binding is handed to the base class.
        super(bindingComponent, view, 1
                , (WordListBinding2) views[3]);
        rootLayout = (CoordinatorLayout) views[0];
        // Clears the tag mapBindings used to find this view.
        rootLayout.setTag(null);
        toolbarBinding = (IconBinding) views[4];
        setContainedBinding(toolbarBinding);
        loadingOverlayBinding = (ProgressTextBinding2) views[5];
        setContainedBinding(loadingOverlayBinding);
        contentLayout = (ConstraintLayout) views[1];
        contentLayout.setTag(null);
        subtitlesBinding = (ContentFooterBinding) views[2];
        setContainedBinding(subtitlesBinding);
        setRootTag(view);
        invalidateAll();
    }
    
    /**
     * Only a whole-object change notification sets bit 0x1; any other field id returns false and
     * is ignored.
     */
    private boolean onOverlayStateChange(WordListBinding2 overlay, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (subtitlesBinding.hasPendingBindings()) {
            return true;
        }
        if (subtitles.hasPendingBindings()) {
            return true;
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (loadingOverlayBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any earlier bits are replaced by 0x8, which every mask
            // in executeBindings contains.
            dirtyFlags = 0x8L;
        }
        subtitlesBinding.invalidateAll();
        subtitles.invalidateAll();
        toolbarBinding.invalidateAll();
        loadingOverlayBinding.invalidateAll();
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field.
        switch (localFieldId) {
            case 0:
                return onOverlayStateChange((WordListBinding2) object, fieldId);
        }
        return false;
    }
    
    @Override
    public void setViewModel(ModelProvider ModelProvider) {
        viewModel = ModelProvider;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    
    @Override
    public void setDetailModel(ItemSelectionPresenter ItemSelectionPresenter) {
        detailModel = ItemSelectionPresenter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.data);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        // Bits are copied and cleared under the lock so a setter called during this pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemSelectionPresenter data = detailModel;
        ModelProvider viewModel = this.viewModel;
        CloseableFieldsModel detailModelFilterHeader = null;
        // 0xa is detail model (0x2) or full pass (0x8). Example: after setDetailModel alone the
        // bits are 0x2, so 0x2 & 0xa is nonzero and the header is read, while 0x2 & 0xc is zero
        // and the overlay is untouched.
        if ((dirtyFlags & 0xaL) != 0) {
            // With no detail model the header stays null and null is passed to both children.
            if (data != null) {
                detailModelFilterHeader = data.filterHeader;
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.subtitles.setWordModel(data);
            this.toolbarBinding.setViewModel(detailModelFilterHeader);
            this.subtitlesBinding.setViewModel(detailModelFilterHeader);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.loadingOverlayBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Window insets are applied to the content layout only on a full pass.
            ViewBindings.applyWindowInsets(this.contentLayout, Boolean.FALSE, null, Boolean.FALSE, null, null, null, null, null);
        }
        // Children run after receiving their values so they render them in this same pass.
        executeBindingsOn(this.subtitlesBinding);
        executeBindingsOn(this.subtitles);
        executeBindingsOn(this.toolbarBinding);
        executeBindingsOn(this.loadingOverlayBinding);
    }
    
}
