/*
 * Binds one image button to a StepItem: its enabled state, a selected state read from the item's
 * enabled field, a click handler and a fixed tooltip text. Bits 1 and 2 mark changes in the
 * observables registered in slots 0 and 1, bit 4 marks a new item from setViewModel, and bit 8
 * marks a full rebind. executeBindings reads and clears the bits, then reruns only the parts whose
 * mask meets them; the tooltip text is set only on a full rebind.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.NullableStrings;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.ViewBindings;
import city.drill.app.actions.PromptId;
import city.drill.app.screens.learning.program.steps.items.viewmodel.StepItem;

public class ImageButtonBinding extends WatchLearningProgramStepNextBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;
    private final ImageButton button;
    private ClickListener clickListener;
    /**
     * Bits: 1 enabledState, 2 the item's enabled field, 4 view model replaced, 8 full rebind.
     */
    private long dirtyFlags;

    public static class ClickListener implements View.OnClickListener {
        private StepItem model;

        /**
         * Returns null for a null item so the caller clears the listener. One instance is reused
         * for each new item.
         */
        public ClickListener withModel(StepItem stepItem) {
            this.model = stepItem;
            return stepItem == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.model.onClick(view);
        }
    }

    static {
        INCLUDES = null;
        VIEW_ID_MAP = null;
    }

    public ImageButtonBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEW_ID_MAP));
    }

    private ImageButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2);
        this.dirtyFlags = -1L;
        this.button = (ImageButton) bindings[0];
        this.button.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeItemB(BooleanObservable itemB, int changeId) {
        // Slot 1 holds the item's enabled field, read as the selected state. It sets bit 2, and
        // only for BindingIds.change.
        if (changeId != BindingIds.change) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeItemA(BooleanObservable itemA, int changeId) {
        // Slot 0 holds enabledState; it sets bit 1.
        if (changeId != BindingIds.change) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone meets every mask, and it is the only bit that sets the tooltip text.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int changeId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemA((BooleanObservable) object, changeId);
            case 1:
                return onChangeItemB((BooleanObservable) object, changeId);
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(StepItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 is part of masks 12, 13 and 14, so a new item rebinds the listener and both
            // states, but not the tooltip.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BindingIds.all);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long temp;
        ClickListener clickListenerOnClick = null;
        BooleanObservable enabledState;
        BooleanObservable selectedState = null;
        // Reads and clears the bits in one locked step, so changes made during the pass are kept
        // for the next one.
        synchronized (this) {
            temp = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StepItem viewModel = this.viewModel;
        if ((temp & 15) != 0) {
            if ((temp & 13) != 0) {
                enabledState = viewModel != null ? viewModel.enabledState : null;
                updateRegistration(0, enabledState);
            } else {
                enabledState = null;
            }
            // Example: after setViewModel, temp is 4 and 12 & 4 is nonzero, so the listener is
            // created once and pointed at the item. A null item leaves clickListenerOnClick null,
            // and the button's listener is cleared below.
            if ((temp & 12) != 0 && viewModel != null) {
                if (this.clickListener == null) {
                    clickListenerOnClick = new ClickListener();
                    this.clickListener = clickListenerOnClick;
                    clickListenerOnClick = clickListenerOnClick.withModel(viewModel);
                } else {
                    clickListenerOnClick = this.clickListener.withModel(viewModel);
                }
            }
            // When bit 2 is the only bit set, only this branch runs. enabledState stays null, the
            // slot 0 registration is left alone, and setSelected gets the fresh value.
            if ((temp & 14) != 0) {
                if (viewModel != null) {
                    selectedState = viewModel.enabled;
                }
                updateRegistration(1, selectedState);
            }
        } else {
            enabledState = null;
        }
        if ((temp & 8) != 0) {
            // The content description is set only when getBuildSdkInt reports 4 or higher; the
            // compat text below is set either way.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.button.setContentDescription(NullableStrings.toDisplayString(PromptId.ACTION_WATCH_BUTTON_NEXT_TOOLTIP));
            }
            ViewBindings.setTextCompat(this.button, NullableStrings.toDisplayString(PromptId.ACTION_WATCH_BUTTON_NEXT_TOOLTIP));
        }
        if ((temp & 12) != 0) {
            this.button.setOnClickListener(clickListenerOnClick);
        }
        if ((temp & 13) != 0) {
            // bindEnabledState gets the observable itself, which is null when the item is null.
            BindingAdapters.bindEnabledState(this.button, enabledState);
        }
        if ((temp & 14) != 0) {
            this.button.setSelected(ObservableValues.getBooleanValue(selectedState));
        }
    }
}
