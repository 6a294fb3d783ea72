/*
 * Binds one BaseItem filter item to a row that holds a check box, a radio button and a label
 * inside a constraint layout. setFilterModel, and changes reported by the item's four observables,
 * each set a bit in dirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits under the lock, then rereads only the observables and view properties whose masks overlap
 * them. The item's type decides which of the two buttons is visible, while both buttons receive
 * the same checked value. One reused CheckableClickHandler forwards clicks on the whole row to the
 * item.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.item.BaseItem;

public class CheckableBinding2 extends FilterBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the barrier's id to slot 4 of the bindings array, so mapBindings can find that view
     * even though no binding expression refers to it.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.barrier, 4);
    }

    private final ConstraintLayout rootLayout;

    private CheckableClickHandler clickHandler;

    /**
     * Bits: 0x1 checkedState, 0x2 enabledState, 0x4 subtitleState, 0x8 visibleState, 0x10 the item
     * itself, 0x20 a full invalidation. The field starts with every bit set, and the constructor's
     * invalidateAll replaces that with 0x20.
     */
    private long dirtyFlags = -1;

    public CheckableBinding2(DataBindingComponent bindingComponent, View view) {

        // The five slots are 0 root layout, 1 radio button, 2 check box, 3 label and 4 barrier,
        // with no included layouts.
        this(bindingComponent, view, mapBindings(bindingComponent
            , view
            , 5
            , sIncludes
            , sViewsWithIds));
    }

    /**
     * Each of these handlers marks only its own bit and returns true only for BindingIds._all; any
     * other field id counts as no change and leaves the flags as they were.
     */
    private boolean onChangeCheckedModel(BooleanObservable checkedModel, int localFieldId) {
        if (localFieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabledModel(BooleanObservable enabledModel, int localFieldId) {
        if (localFieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRadioModel(CharSequenceObservable radioModel, int localFieldId) {
        if (localFieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabelModel(BooleanObservable labelModel, int localFieldId) {
        if (localFieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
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
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough, because 0x20 lies inside every mask that
            // executeBindings tests (0x31, 0x32, 0x34, 0x38, 0x30), so the next pass rereads
            // everything.
            dirtyFlags = 32;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 checkedState,
        // 1 enabledState, 2 subtitleState, 3 visibleState; any other slot returns false.
        switch (localFieldId) {
        case 0:
            return onChangeCheckedModel((BooleanObservable) object, fieldId);
        case 1:
            return onChangeEnabledModel((BooleanObservable) object, fieldId);
        case 2:
            return onChangeRadioModel((CharSequenceObservable) object, fieldId);
        case 3:
            return onChangeLabelModel((BooleanObservable) object, fieldId);
        }
        return false;
    }
    @Override
    public void setFilterModel(BaseItem filterModel) {

        this.viewModel = filterModel;
        synchronized(this) {
            // 0x10 lies in every mask, so a new item makes the next pass re-register all four
            // observables and reset button visibility and the click listener.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    private CheckableBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots this binding registers, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 4
            , (Barrier) bindings[4]
            , (CheckBox) bindings[2]
            , (RadioButton) bindings[1]
            , (TextView) bindings[3]);
        // Clears the layout tags by which mapBindings located these views.
        this.checkBox.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.radioButton.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and clearing the flags under the lock means a change that arrives during
            // this pass sets fresh bits for the following pass rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        long i0 = 0;
        BaseItem.ItemType checkedModelType0 = null;
        BooleanObservable checkedModelChecked = null;
        BooleanObservable enabledModelEnabled = null;
        CharSequenceObservable radioModelValue = null;
        BooleanObservable labelModelVisible = null;
        CheckableClickHandler checkedModelController = null;
        BaseItem filterModel = this.viewModel;
        int checkedModelTypeScs = 0;
        int checkedModelTypeSc = 0;
        boolean checkedModelTypeCheckbox = false;
        boolean checkedModelTypeRadio = false;
        i0 = (dirtyFlags & 0x3fL);
        if (i0 != 0) {
            // Example: if only enabledState changed, the flags are 0x2. Since 0x2 & 0x31 is 0,
            // checkedState is neither reread nor re-registered, while 0x2 & 0x32 is nonzero, so
            // only the enabled-state blocks run.
            if ((dirtyFlags & 0x31L) != 0) {
                if (filterModel != null) {
                    checkedModelChecked = filterModel.checkedState;
                }
                // With no item this passes null, which drops the listener held in slot 0.
                updateRegistration(0, checkedModelChecked);
            }
            if ((dirtyFlags & 0x30L) != 0) {
                if (filterModel != null) {
                    checkedModelType0 = filterModel.type;
                    // The handler is created once and rebound to each new item, so replacing the
                    // item reuses the same listener object.
                    if (clickHandler == null) {
                        clickHandler = new CheckableClickHandler();
                    }
                    checkedModelController = clickHandler.bind(filterModel);
                }
                // With no item the type stays null, neither comparison holds, and both buttons end
                // up invisible.
                checkedModelTypeCheckbox = (checkedModelType0 == BaseItem.ItemType.CHECKBOX);
                checkedModelTypeRadio = (checkedModelType0 == BaseItem.ItemType.RADIO);
                if ((dirtyFlags & 0x30L) != 0) {
                    if (checkedModelTypeCheckbox) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x30L) != 0) {
                    if (checkedModelTypeRadio) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // 0 is View.VISIBLE, 4 is View.INVISIBLE
                checkedModelTypeScs = checkedModelTypeCheckbox ? 0 : 4;
                // Example: a RADIO item gives the radio button 0 and the check box 4, a CHECKBOX
                // item gives the reverse, and any other type hides both.
                checkedModelTypeSc = checkedModelTypeRadio ? 0 : 4;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (filterModel != null) {
                    enabledModelEnabled = filterModel.enabledState;
                }
                updateRegistration(1, enabledModelEnabled);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (filterModel != null) {
                    radioModelValue = filterModel.subtitleState;
                }
                updateRegistration(2, radioModelValue);
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (filterModel != null) {
                    labelModelVisible = filterModel.visibleState;
                }
                updateRegistration(3, labelModelVisible);
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Both buttons take the same value because only the one matching the item type is
            // visible.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, ObservableValues.getValue(checkedModelChecked));
            CompoundButtonBindingAdapter.setChecked(this.radioButton, ObservableValues.getValue(checkedModelChecked));
        }

        if ((dirtyFlags & 0x32L) != 0) {
            this.checkBox.setEnabled(ObservableValues.getValue(enabledModelEnabled));
            // The root layout and the label follow enabledState together with the buttons, so the
            // enabled state applies to the whole row.
            this.rootLayout.setEnabled(ObservableValues.getValue(enabledModelEnabled));
            this.radioButton.setEnabled(ObservableValues.getValue(enabledModelEnabled));
            this.label.setEnabled(ObservableValues.getValue(enabledModelEnabled));
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.checkBox.setVisibility(checkedModelTypeScs);
            // For a null item, checkedModelController stays null, which removes the row's click
            // listener.
            this.rootLayout.setOnClickListener(checkedModelController);
            this.radioButton.setVisibility(checkedModelTypeSc);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // visibleState drives the visibility of the whole row, not just the label.
            this.rootLayout.setVisibility(ObservableValues.getVisibility(labelModelVisible));
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The label's text comes from the item's subtitleState.
            TextViewBindingAdapter.setText(this.label, ObservableValues.getValue(radioModelValue));
        }
    }

    /**
     * Passes row clicks to the bound item's onClick. bind returns null for a null item so that no
     * listener gets installed, which means onClick runs only after bind received a non-null item.
     */
    public static class CheckableClickHandler implements View.OnClickListener {

        private BaseItem model;

        @Override
        public void onClick(View view) {
            model.onClick(view);
        }

        public CheckableClickHandler bind(BaseItem value) {
            this.model = value;
            return (value == null) ? null : this;
        }
    }
}
