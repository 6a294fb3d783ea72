/*
 * Binds a BaseItem to an option row that holds a checkbox, a radio button and a label. Local slots
 * 0, 1 and 2 watch the item's checkedState, enabledState and subtitleState; a change to one of
 * them sets bit 0x1, 0x2 or 0x4. A new item sets 0x8 and invalidateAll sets 0x10. executeBindings
 * snapshots and clears the bits, re-reads and re-registers only the fields whose bits are set,
 * derives both buttons' visibility from the item type, and updates only the views those bits
 * affect.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.item.BaseItem;

public class CheckOptionBinding extends CheckableBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no views mapped by id alone.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public CheckOptionBinding(DataBindingComponent bindingComponent, View[] roots) {
        // The layout has several root views; mapBindings collects 4 view slots from all of them,
        // and roots[0] is passed on as the binding root.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private CheckOptionBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // 3 is the number of observable slots handled in onFieldChange; view slots 0 to 3 are the
        // radio button, checkbox, barrier and label.
        super(bindingComponent, roots[0], 3
            , (androidx.constraintlayout.widget.Barrier) bindings[2]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.RadioButton) bindings[0]
            , (android.widget.TextView) bindings[3]
            );
        this.mBarrier.setTag(null);
        this.mCheckBox.setTag(null);
        this.mRadioButton.setTag(null);
        this.mLabelText.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is part of every mask in executeBindings (0x1c, 0x19, 0x1a, 0x18), so this bit
            // alone makes the next pass refresh every view.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(BaseItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is also in every mask, so a new item re-reads all three observables and the
            // type.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onCheckedChanged((BooleanObservable) object, fieldId);
            case 1 :
                return onEnabledChanged((BooleanObservable) object, fieldId);
            case 2 :
                return onOptionLabelChanged((CharSequenceObservable) object, fieldId);
        }
        return false;
    }
    private boolean onCheckedChanged(BooleanObservable viewModelCheckedState, int fieldId) {
        // Only a change reported with BindingIds.all marks the slot dirty; any other property id
        // returns false.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onEnabledChanged(BooleanObservable viewModelEnabledState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onOptionLabelChanged(CharSequenceObservable viewModelSubtitleState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        // localize variables for thread safety
        // viewModel.checkedState
        BooleanObservable viewModelCheckedState = null;
        // viewModel
        BaseItem viewModel = mViewModel;
        // viewModel.enabledState
        BooleanObservable viewModelEnabledState = null;
        // viewModel.type
        city.drill.app.item.BaseItem.ItemType viewModelType = null;
        // viewModel.subtitleState
        CharSequenceObservable viewModelSubtitleState = null;

        int radioButtonAndroidVisibility = 0;
        // viewModel.type == BaseItem.ItemType.RADIO
        boolean viewModelTypeBaseItemItemTypeRADIO = false;
        // viewModel.type == BaseItem.ItemType.CHECKBOX
        boolean viewModelTypeBaseItemItemTypeCHECKBOX = false;
        int checkBoxAndroidVisibility = 0;

        // 0x1f covers all five input bits; with none of them set there is nothing to read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x1c is 0x4 | 0x8 | 0x10: the label changed, the item changed, or everything was
            // invalidated.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitleState
                        viewModelSubtitleState = viewModel.subtitleState;
                    }
                    // Moves the slot 2 listener onto the current subtitleState; with a null item
                    // the slot is registered to null.
                    updateRegistration(2, viewModelSubtitleState);
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.checkedState
                        viewModelCheckedState = viewModel.checkedState;
                    }
                    updateRegistration(0, viewModelCheckedState);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enabledState
                        viewModelEnabledState = viewModel.enabledState;
                    }
                    updateRegistration(1, viewModelEnabledState);
            }
            // The type is not observable, so it is read only when the item changes (0x8) or on
            // full invalidation (0x10).
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.type
                        viewModelType = viewModel.type;
                    }


                    // read viewModel.type == BaseItem.ItemType.CHECKBOX
                    viewModelTypeBaseItemItemTypeCHECKBOX = (viewModelType) == (city.drill.app.item.BaseItem.ItemType.CHECKBOX);
                    // read viewModel.type == BaseItem.ItemType.RADIO
                    viewModelTypeBaseItemItemTypeRADIO = (viewModelType) == (city.drill.app.item.BaseItem.ItemType.RADIO);
                if((dirtyFlags & 0x18L) != 0) {
                    if(viewModelTypeBaseItemItemTypeCHECKBOX) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(viewModelTypeBaseItemItemTypeRADIO) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read viewModel.type == BaseItem.ItemType.CHECKBOX ? View.VISIBLE : View.INVISIBLE
                    checkBoxAndroidVisibility = ((viewModelTypeBaseItemItemTypeCHECKBOX) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    // read viewModel.type == BaseItem.ItemType.RADIO ? View.VISIBLE : View.INVISIBLE
                    radioButtonAndroidVisibility = ((viewModelTypeBaseItemItemTypeRADIO) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Both buttons take the same checked value; only the one made visible by the type is
            // seen.
            CompoundButtonBindingAdapter.setChecked(this.mCheckBox, ObservableValues.getBooleanValue(viewModelCheckedState));
            CompoundButtonBindingAdapter.setChecked(this.mRadioButton, ObservableValues.getBooleanValue(viewModelCheckedState));
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The enabled state greys out the label as well as both buttons.
            this.mCheckBox.setEnabled(ObservableValues.getBooleanValue(viewModelEnabledState));
            this.mRadioButton.setEnabled(ObservableValues.getBooleanValue(viewModelEnabledState));
            this.mLabelText.setEnabled(ObservableValues.getBooleanValue(viewModelEnabledState));
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.mCheckBox.setVisibility(checkBoxAndroidVisibility);
            this.mRadioButton.setVisibility(radioButtonAndroidVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Uses mask 0x1c, the same mask that refreshed the subtitle registration above.
            TextViewBindingAdapter.setText(this.mLabelText, ObservableValues.getCharSequenceValue(viewModelSubtitleState));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
