/*
 * Binds a list screen to a LearningModeSettingsPresenter: a recycler view, an action button, and
 * included bindings for a loading overlay, a toolbar and subtitles. The presenter's saveAction
 * supplies the button's click handler, enabled state and text. The enabled state and text come
 * through observables in local slots 0 and 1. Bits 0x1 and 0x2 mark those observables, 0x4 a new
 * presenter and 0x8 a full invalidation. executeBindings tests the combined masks 0xc, 0xd and
 * 0xe, so each view is rebound only when one of its inputs changed. The three included bindings
 * are invalidated, polled and executed together with this one.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.binding.ViewBindings;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.learning.mode.settings.LearningModeSettingsPresenter;

public class ListBinding  extends ListButtonBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // There are eight slots. The overlay (5) and toolbar (6) layouts are included at the root,
        // and the subtitles layout (4) sits inside the container in slot 1. The view tagged
        // list_anchor lands in slot 7.
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        includes.setIncludes(0
            , new String[] {"view_common_overlay_loading", "view_common_toolbar"}
            , new int[] {5, 6}
            , new int[] {city.drill.app.LayoutIds.view_common_overlay_loading, city.drill.app.LayoutIds.view_common_toolbar});
        includes.setIncludes(1
            , new String[] {"view_common_subtitles"}
            , new int[] {4}
            , new int[] {city.drill.app.LayoutIds.view_common_subtitles});
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(city.drill.app.ViewIds.list_anchor, 7);
    }
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    private final ProgressTextBinding2 overlay;
    private final IconBinding toolbarBinding;
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    private final ContentFooterBinding subtitles;
    private ListClickListener listener;

    public ListBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private ListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots hold the email input and email state observables.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.view.View) bindings[7]
            , (android.widget.Button) bindings[3]
            );
        this.recyclerView.setTag(null);
        this.coordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.overlay = (ProgressTextBinding2) bindings[5];
        setContainedBinding(this.overlay);
        this.toolbarBinding = (IconBinding) bindings[6];
        setContainedBinding(this.toolbarBinding);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.container.setTag(null);
        this.subtitles = (ContentFooterBinding) bindings[4];
        setContainedBinding(this.subtitles);
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask tested in executeBindings, so it forces a complete
                // pass.
                mDirtyFlags = 0x8L;
        }
        subtitles.invalidateAll();
        overlay.invalidateAll();
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (subtitles.hasPendingBindings()) {
            return true;
        }
        if (overlay.hasPendingBindings()) {
            return true;
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setItemModel((LearningModeSettingsPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemModel(LearningModeSettingsPresenter itemModel) {
        // itemModel is inherited. The 0x4 bit makes the next pass reread fields and saveAction
        // from it.
        this.itemModel = itemModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemModelPurchaseModelEmailInput((StringObservable) object
                    , fieldId);
            case 1 :
                return onChangeItemModelPurchaseModelEmailState((BooleanObservable) object
                    , fieldId);
        }
        return false;
    }

    private boolean onChangeItemModelPurchaseModelEmailInput(StringObservable itemModelPurchaseModelEmailInput, int fieldId) {
        // Only BindingIds.all notifications count; other ids return false and schedule nothing.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemModelPurchaseModelEmailState(BooleanObservable itemModelPurchaseModelEmailState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LearningModeSettingsPresenter itemModel = this.itemModel;
        PurchaseDialogViewModel itemModelPurchaseModel = null;
        StringObservable itemModelPurchaseModelEmailInput = null;
        BooleanObservable itemModelPurchaseModelEmailState = null;
        ListClickListener itemModelPurchaseModelAndroidViewViewOnClickListener = null;
        CloseableFieldsModel itemModelToolbarModel = null;

        // 0xf matches any bit. saveAction is reread on every pass that has work, because both
        // observable branches and the listener depend on it.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xc means a new presenter or an invalidation, the only events that can change the
            // toolbar model.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (itemModel != null) {
                        itemModelToolbarModel = itemModel.fields;
                    }
            }

            if (itemModel != null) {
                itemModelPurchaseModel = itemModel.saveAction;
            }


            // 0xd adds the email input bit to 0xc. For example, an emailInput notification sets
            // 0x1: 0x1 & 0xd is 1, so the input is re-registered, but 0x1 & 0xe and 0x1 & 0xc are
            // 0, so only the button text is rebound.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (itemModelPurchaseModel != null) {
                        itemModelPurchaseModelEmailInput = itemModelPurchaseModel.emailInput;
                    }
                    // With no presenter or no saveAction, null is registered, which drops the
                    // listener on the previous observable.
                    updateRegistration(0, itemModelPurchaseModelEmailInput);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (itemModelPurchaseModel != null) {
                        itemModelPurchaseModelEmailState = itemModelPurchaseModel.emailState;
                    }
                    updateRegistration(1, itemModelPurchaseModelEmailState);
            }
            if ((dirtyFlags & 0xcL) != 0 && itemModelPurchaseModel != null) {
                // The single listener is reused. When saveAction is null the variable stays null
                // and the button's listener is cleared below.
                itemModelPurchaseModelAndroidViewViewOnClickListener = (((listener == null) ? (listener = new ListClickListener()) : listener).setValue(itemModelPurchaseModel));
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            ViewBindings.applyWindowInsets(this.recyclerView, null, null, null, false, null, null, null, null);
            ViewBindings.applyWindowInsets(this.container, false, null, false, null, null, null, null, null);
            ViewBindings.applyWindowInsets(this.actionButton, null, null, null, null, null, null, null, false);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The overlay receives the whole presenter, while the toolbar and subtitles share its
            // fields model.
            this.overlay.setViewModel(itemModel);
            this.toolbarBinding.setViewModel(itemModelToolbarModel);
            this.subtitles.setViewModel(itemModelToolbarModel);
            this.actionButton.setOnClickListener(itemModelPurchaseModelAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Re-evaluated when the email state bit 0x2 fires, or after a presenter change or an
            // invalidation.
            this.actionButton.setEnabled(ObservableValues.getBooleanValue(itemModelPurchaseModelEmailState));
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdapters.bindStringText(this.actionButton, itemModelPurchaseModelEmailInput);
        }
        // Included bindings run after this binding's own views are set, in the order subtitles,
        // overlay, toolbar.
        executeBindingsOn(this.subtitles);
        executeBindingsOn(this.overlay);
        executeBindingsOn(this.toolbarBinding);
    }
    /**
     * Opens the change dialog on the saveAction model it was last given.
     */
    public static class ListClickListener implements android.view.View.OnClickListener{
        private PurchaseDialogViewModel info;
        public ListClickListener setValue(PurchaseDialogViewModel info) {
            this.info = info;
            // A null model yields a null listener, so nothing is installed.
            if (info == null) {
                return null;
            }
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.info.onOpenChangeDialog(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
