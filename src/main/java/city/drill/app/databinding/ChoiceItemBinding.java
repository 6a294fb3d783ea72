/*
 * Binds a selectable row (a container, a radio button, a checkbox and a label) to a BaseItem. The
 * item's type picks which compound button is visible. Its checked, enabled, subtitle and visible
 * observables are registered in slots 0 to 3, so a change in each sets its own dirty bit: 0x1,
 * 0x2, 0x4 or 0x8. setViewModel sets 0x10 and invalidateAll sets 0x20; both bits fall inside every
 * mask below, so either one refreshes every view. executeBindings snapshots and clears the bits,
 * re-reads only the observables whose masks hit, and applies each group of view properties under
 * the same mask it was computed with.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.item.BaseItem;

public class ChoiceItemBinding extends  ItemActionPickerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Reused across passes; withModel only points it at the current item.
     */
    private ChoiceClickListener mListener;
    /**
     * The -1 start value is replaced by invalidateAll in the constructor, so the first pass starts
     * from bit 0x20 alone.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout container;
    private final RadioButton radioButton;
    private final CheckBox checkBox;
    private final TextView label;

    public ChoiceItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ChoiceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                4);
        this.container = (LinearLayout) bindings[0];
        // Each setTag(null) clears the layout marker that mapBindings used to find that view at
        // indices 0 to 3.
        this.container.setTag(null);
        this.radioButton = (RadioButton) bindings[1];
        this.radioButton.setTag(null);
        this.checkBox = (CheckBox) bindings[2];
        this.checkBox.setTag(null);
        this.label = (TextView) bindings[3];
        label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is bit 0x20, the full-invalidation bit. It is assigned, not OR-ed, so any earlier
            // bits are dropped; they are covered anyway.
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot numbers match the updateRegistration calls in executeBindings: 0 is
            // checkedState, 1 enabledState, 2 subtitleState and 3 visibleState.
            case 0:
                return onChangeEnabledModel((BooleanObservable) object, fieldId);
            case 1:
                return onChangeSelectedModel((BooleanObservable) object, fieldId);
            case 2:
                return onChangeLabelModel((CharSequenceObservable) object, fieldId);
            case 3:
                return onChangeIconModel((BooleanObservable) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEnabledModel(BooleanObservable enabledModel, int fieldId) {
        // Each handler reacts only to a whole-object change (_all). Returning true makes the
        // framework schedule a rebind; other field ids are ignored.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSelectedModel(BooleanObservable selectedModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLabelModel(CharSequenceObservable labelModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIconModel(BooleanObservable iconModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the item and sets bit 0x10 so every group is recomputed. It then tells observers of
     * this binding that viewModel changed and schedules executeBindings.
     */
    @Override
    public void setViewModel(BaseItem viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        BaseItem viewModel = mViewModel;
        BooleanObservable enabledState = null;
        ChoiceClickListener clickListener;
        int radioVisibility;
        CharSequenceObservable subtitleState;
        BooleanObservable checkedState;
        BooleanObservable visibleState;
        int checkBoxVisibility;
        // 0x3f covers all six bits. When none is set, every local keeps its empty default and no
        // view is touched.
        if ((dirtyFlags & 0x3fL) != 0L) {
            if ((dirtyFlags & 0x31L) != 0L) {
                // Example: checkedState fires and sets 0x1, so 0x31 hits. Only checkedState is
                // re-read and re-registered, and only the setChecked calls run below.
                checkedState = viewModel != null ? viewModel.checkedState :  null;
                updateRegistration(0, checkedState);
            } else {
                checkedState = null;
            }
            long listenerFlags = dirtyFlags & 0x30L;
            // The listener and the type-driven visibility depend only on which item is bound. They
            // are recomputed on bits 0x10 and 0x20, never on observable changes.
            if (listenerFlags != 0L) {
                BaseItem.ItemType type;
                if (viewModel != null) {
                    type = viewModel.type;
                    ChoiceClickListener listener = mListener;
                    if (listener == null) {
                        listener = new ChoiceClickListener();
                        mListener = listener;
                    }
                    clickListener = listener.withModel(viewModel);
                } else {
                    clickListener = null;
                    type = null;
                }
                boolean isCheckBox = type == BaseItem.ItemType.CHECKBOX;
                boolean isRadio = type == BaseItem.ItemType.RADIO;
                if (listenerFlags != 0L) {
                    dirtyFlags |= isCheckBox ? 0x200L : 0x100L;
                }
                if ((dirtyFlags & 0x30L) != 0L) {
                    dirtyFlags |= isRadio ? 0x80L : 0x40L;
                }
                // INVISIBLE keeps the hidden button's layout space. Example: type CHECKBOX gives
                // radio INVISIBLE and checkbox VISIBLE. A null item, or any other type, hides both
                // and leaves no click listener.
                radioVisibility = isRadio ? View.VISIBLE : View.INVISIBLE;
                checkBoxVisibility = isCheckBox ? View.VISIBLE : View.INVISIBLE;
            } else {
                clickListener = null;
                // These zeros are never applied, because the views receive these values only under
                // the same 0x30 mask that was false here.
                radioVisibility = 0;
                checkBoxVisibility = 0;
            }

            if ((dirtyFlags & 0x32L) != 0L) {
                enabledState = viewModel != null ? viewModel.enabledState :  null;
                // Re-registering slot 1 moves observation to the new item's enabledState, or
                // clears the slot for a null item.
                updateRegistration(1, enabledState);
            } else {
                enabledState = null;
            }

            if ((dirtyFlags & 0x34L) != 0L) {
                subtitleState = viewModel != null ? viewModel.subtitleState :  null;
                updateRegistration(2, subtitleState);
            } else {
                subtitleState = null;
            }

            if ((dirtyFlags & 0x38L) != 0L) {
                visibleState = viewModel != null ? viewModel.visibleState :  null;
                updateRegistration(3, visibleState);
            } else {
                visibleState = null;
            }
        } else {
            visibleState = null;
            checkedState = null;
            clickListener = null;
            subtitleState = null;
            checkBoxVisibility = 0;
            radioVisibility = 0;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            // A single enabledState drives the row and all three children, so they switch
            // together.
            this.container.setEnabled(ObservableValues.getBooleanValue(enabledState));
            this.radioButton.setEnabled(ObservableValues.getBooleanValue(enabledState));
            this.checkBox.setEnabled(ObservableValues.getBooleanValue(enabledState));
            this.label.setEnabled(ObservableValues.getBooleanValue(enabledState));
        }
        if ((dirtyFlags & 0x30L) != 0L) {
            // A null clickListener here removes any handler left from the previous item.
            this.container.setOnClickListener(clickListener);
            this.radioButton.setVisibility(radioVisibility);
            this.checkBox.setVisibility(checkBoxVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0L) {
            // The whole row's visibility follows visibleState through
            // ObservableValues.getVisibility.
            this.container.setVisibility(ObservableValues.getVisibility(visibleState));
        }
        if ((dirtyFlags & 0x31L) != 0L) {

            // Both buttons get the same checked value, so the visible one shows it and the hidden
            // one stays in step for when the type changes.
            CompoundButtonBindingAdapter.setChecked(this.radioButton,
                    ObservableValues.getBooleanValue(checkedState));
            CompoundButtonBindingAdapter.setChecked(this.checkBox,
                    ObservableValues.getBooleanValue(checkedState));
        }
        if ((dirtyFlags & 0x34L) != 0L) {
            // The label's text comes from subtitleState and is refreshed on bit 0x4 or a rebind of
            // the item.
            TextViewBindingAdapter.setText(this.label,
                    ObservableValues.getCharSequenceValue(subtitleState));
        }

    }

    /** Forwards clicks to the bound item; withModel returns null when there is no item. */
    public static class ChoiceClickListener implements android.view.View.OnClickListener{
        private city.drill.app.item.BaseItem value;

        public ChoiceClickListener withModel(city.drill.app.item.BaseItem value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }


}
