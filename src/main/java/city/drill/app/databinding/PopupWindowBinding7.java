/*
 * Binds an ApplicationSelectionSection to a popup containing a title include, a button bar include
 * and a list. setViewModel sets bit 0x1. executeBindings then reads the section's confirmButton,
 * wraps the section's onConfirmClick in a reused ActionClickListener, sets that listener on the
 * root layout and gives confirmButton to the button bar. The title text comes from a fixed prompt
 * id and is written only on a full invalidation. No observables are registered, so changes inside
 * the section appear only when setViewModel is called again.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.BR;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.actions.PromptId;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;
import city.drill.app.binding.NullableStrings;
import city.drill.app.feature.applicationselection.ui.ApplicationSelectionSection;

public class PopupWindowBinding7 extends ListControlsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextFrameBinding titleBinding;
    @NonNull
    private final ButtonBarBinding3 buttonsBinding;
    @Nullable
    private ActionClickListener actionClickListener;

    /**
     * Dirty bits: 0x1 for the view model and 0x2 for a full rebind.
     */
    private long dirtyFlags = -1L;

    public PopupWindowBinding7(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps six slots: 0 root, 1 controls, 2 title include, 3 buttons include, 4 space and 5
        // list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PopupWindowBinding7(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, so onFieldChange has no cases to handle.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[1]
                , (Space) bindings[4]
                , (RecyclerView) bindings[5]
        );
        // controls is the superclass field filled from slot 1.
        this.controls.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBinding = (TextFrameBinding) bindings[2];
        setContainedBinding(this.titleBinding);
        this.buttonsBinding = (ButtonBarBinding3) bindings[3];
        setContainedBinding(this.buttonsBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        if (buttonsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 matches both the 0x3 mask and the title-only 0x2 mask, so a full rebind rewrites
            // everything.
            dirtyFlags = 0x2L;
        }
        titleBinding.invalidateAll();
        buttonsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables there is no id to dispatch on, so the result is always
        // false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ApplicationSelectionSection ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock, so changes made during the pass are kept for
        // the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PurchaseDialogViewModel ViewModelConfirmButton = null;
        View.OnClickListener confirmAppSelectionView1ConfirmOnClickListenerAndroidViewViewOnClickListener = null;
        ApplicationSelectionSection viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null section leaves both locals null: the root loses its click listener and the
            // button bar receives null.
            if (viewModel != null) {
                // read viewModel.confirmButton
                ViewModelConfirmButton = viewModel.confirmButton;

                // read ViewModel::onConfirmClick
                confirmAppSelectionView1ConfirmOnClickListenerAndroidViewViewOnClickListener = (((actionClickListener == null) ? (actionClickListener = new ActionClickListener()) : actionClickListener).setItem(viewModel));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The click listener goes on the root layout, not on a button inside the bar.
            this.rootLayout.setOnClickListener(confirmAppSelectionView1ConfirmOnClickListenerAndroidViewViewOnClickListener);
            this.buttonsBinding.setViewModel(ViewModelConfirmButton);
        }
        // Only a full rebind rewrites the title; a setViewModel call alone (0x1) leaves it as it
        // is.
        if ((dirtyFlags & 0x2L) != 0) {
            this.titleBinding.setText(NullableStrings.toDisplayString(PromptId.ACTION_SHELL_APPLICATION_SELECTION_TITLE));
        }
        executeBindingsOn(this.titleBinding);
        executeBindingsOn(this.buttonsBinding);
    }


    static {
        // Both includes are inside the view at slot 1 and are assigned slots 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1,
                new String[]{"view_popup_window_title2", "view_popup_window_buttons"},
                new int[]{2, 3},
                new int[]{LayoutIds.view_popup_window_title2, LayoutIds.view_popup_window_buttons});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.content_bottom_guideline, 4);
        sViewsWithIds.put(ViewIds.list, 5);
    }

    /**
     * Created lazily and reused; setItem returns null for a null section, so the view gets no
     * listener.
     */
    public static class ActionClickListener implements View.OnClickListener {
        private ApplicationSelectionSection view;

        public ActionClickListener setItem(ApplicationSelectionSection view) {
            this.view = view;
            return (view == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the section given most recently to setItem.
            view.onConfirmClick(arg0);
        }
    }
}
