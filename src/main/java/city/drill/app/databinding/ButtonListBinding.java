/*
 * Binds an ItemSelectionPresenter to a RecyclerView, a spacer view and an action Button, and keeps
 * the button's label, enabled state and click target in step with the presenter. Pending changes
 * are bits in mDirtyFlags. setWordModel, the observable callbacks routed through onFieldChange,
 * and invalidateAll each set a bit and request a rebind. executeBindings later takes and clears
 * the bits under the instance lock and writes only the views whose masks match. Bit 0x8, set by
 * invalidateAll, is part of every mask, so a full invalidation rewrites everything.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.BindingIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.ViewBindings;
import city.drill.app.selection.ui.ItemSelectionPresenter;

public class ButtonListBinding extends WordListBinding2 {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // variables
    @Nullable
    private ButtonClickHandler clickListener;
    /**
     * Every read and write happens under synchronized(this); the -1L start value is replaced by
     * 0x8 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ButtonListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        // mapBindings collects 3 views from the root array into indexes 0 to 2, which the private
        // constructor casts to View, RecyclerView and Button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ButtonListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root, @NonNull Object[] bindings) {
        // The 2 is the number of observable slots this binding can register, matching the two
        // cases in onFieldChange.
        super(bindingComponent, root[0], 2
            // views
            , (RecyclerView) bindings[1], (View) bindings[0]
            , (Button) bindings[2]
        );
        this.listView.setTag(null);
        this.bottomSpace.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // Sets bit 0x8 so that the first executeBindings pass writes every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR is enough, because 0x8 alone matches every mask in
            // executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int mDirtyFlagsOffset) {
        // Slot ids are the ones passed to updateRegistration: slot 0 holds selectionState and slot
        // 1 holds confirmEnabled.
        switch (localFieldId) {
            case 0 :
                return onBindWordModelConfirmLabel((CharSequenceObservable) object, mDirtyFlagsOffset);
            case 1 :
                return onBindWordModelConfirmEnabled((BooleanObservable) object, mDirtyFlagsOffset);
            default:
                return false;
        }
    }
    private boolean onBindWordModelConfirmLabel(CharSequenceObservable wordModelConfirmLabel, int mDirtyFlagsOffset) {
        // Only a whole-object change (BindingIds._all) marks the slot dirty; a notification for
        // any other property id returns false and leaves the flags untouched.
        if (mDirtyFlagsOffset == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onBindWordModelConfirmEnabled(BooleanObservable wordModelConfirmEnabled, int mDirtyFlagsOffset) {
        if (mDirtyFlagsOffset == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setWordModel(@Nullable ItemSelectionPresenter wordModel) {
        this.wordModel = wordModel;
        synchronized(this) {
            // Bit 0x4 is in masks 0xc, 0xd and 0xe, so a new presenter re-reads both observables
            // and the click target.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means a change signalled while the
            // views are being written sets fresh bits for the next pass instead of being lost.
            localDirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ItemSelectionPresenter wordModel = this.wordModel;
        BooleanObservable wordModelConfirmEnabledValue = null;
        ButtonListBinding.ButtonClickHandler confirmClickHandler;
        CharSequenceObservable wordModelConfirmLabelValue;

        if ((localDirtyFlags & 0xfL) != 0) {
            // Mask 0xc covers only the presenter (0x4) and full invalidation (0x8), because the
            // click target does not depend on either observable; with a null presenter the
            // listener stays null and the button's click handling is cleared.
            if ((localDirtyFlags & 0xcL) != 0 && wordModel != null) {
                // read wordModel::onConfirmClicked
                ButtonListBinding.ButtonClickHandler confirmClickHandlerValue = clickListener;
                if (confirmClickHandlerValue == null) {
                    confirmClickHandlerValue = new ButtonListBinding.ButtonClickHandler();
                    clickListener = confirmClickHandlerValue;
                }
                confirmClickHandler = confirmClickHandlerValue.withPractice(wordModel);
            } else {
                confirmClickHandler = null;
            }
            // Mask 0xd is the label bit 0x1 plus 0x4 plus 0x8. For example, after setWordModel the
            // flags are 0x4, 0x4 & 0xd is non-zero, and the label is re-read.
            if ((localDirtyFlags & 0xdL) != 0) {
                // read wordModel.selectionState
                if (wordModel != null) {
                    wordModelConfirmLabelValue = wordModel.selectionState;
                } else {
                    wordModelConfirmLabelValue = null;
                }
                // Registering slot 0 with the current observable, or with null, moves change
                // tracking off any previous observable, so an old presenter's value stops
                // triggering rebinds.
                updateRegistration(0, wordModelConfirmLabelValue);
            } else {
                wordModelConfirmLabelValue = null;
            }
            if ((localDirtyFlags & 0xeL) != 0) {
                // read wordModel.confirmEnabled
                if (wordModel != null) {
                    wordModelConfirmEnabledValue = wordModel.confirmEnabled;
                }
                updateRegistration(1, wordModelConfirmEnabledValue);
            }
        } else {
            confirmClickHandler = null;
            wordModelConfirmLabelValue = null;
        }
        // Runs only on full invalidation, so these fixed options are applied at the first bind and
        // after invalidateAll, not on model or observable changes.
        if ((localDirtyFlags & 0x8L) != 0) {
            ViewBindings.setViewOptions(this.listView, null, null, null, Boolean.FALSE, null, null, null, null);
            ViewBindings.setViewOptions(this.actionButton, null, null, null, null, null, null, null, Boolean.FALSE);
        }
        // For example, when only confirmEnabled fires the flags are 0x2: 0x2 & 0xe is non-zero,
        // while 0x2 & 0xd and 0x2 & 0xc are zero, so only setEnabled runs.
        if ((localDirtyFlags & 0xeL) != 0) {
            actionButton.setEnabled(ObservableValues.getBooleanValue(wordModelConfirmEnabledValue));
        }
        if ((localDirtyFlags & 0xcL) != 0) {
            this.actionButton.setOnClickListener(confirmClickHandler);
        }
        if ((localDirtyFlags & 0xdL) != 0) {
            BindingAdapters.bindText(this.actionButton, wordModelConfirmLabelValue);
        }
    }
        /* flag mapping
            flag 0 (0x1L): wordModel.selectionState
            flag 1 (0x2L): wordModel.confirmEnabled
            flag 2 (0x4L): wordModel
            flag 3 (0x8L): null
        flag mapping end*/

    public static class ButtonClickHandler implements android.view.View.OnClickListener {
        private ItemSelectionPresenter practice;
        
        /**
         * Returns null for a null presenter, so the result can go straight to setOnClickListener
         * and clear the listener.
         */
        public ButtonClickHandler withPractice(ItemSelectionPresenter practice) {
            this.practice = practice;
            return (practice == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.practice.onConfirmClicked(view);
        }
    }
}
