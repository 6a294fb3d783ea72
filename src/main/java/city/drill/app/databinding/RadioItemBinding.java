/*
 * Binds a radio item to a BaseItem held by the superclass; the item is a FrameLayout container
 * with a RadioButton and a TextView label. Four observables on the item are registered in slots 0
 * to 3, and each notifies through its own bit: 0x1, 0x2, 0x4 or 0x8. 0x20 marks a full refresh.
 * executeBindings re-reads only the observables whose bit, 0x10 or 0x20 is set, then applies the
 * text, checked state, enabled state and visibility. Clicks on the container go to the item's
 * onClick.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.item.BaseItem;

public class RadioItemBinding extends RadioButtonBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        // No includes and no id-located views; all three views are found by binding tag.
        INCLUDES = null;
        VIEW_IDS = null;
    }

    /**
     * -1 until the constructor's invalidateAll sets 0x20.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout container;
    @NonNull
    private final TextView label;
    private RadioClickHandler clickListener;

    public RadioItemBinding(DataBindingComponent componentBindingComponent, View componentViewObject) {
        this(componentBindingComponent, componentViewObject, ViewDataBinding.mapBindings(componentBindingComponent, componentViewObject, 3, INCLUDES, VIEW_IDS));
    }

    /**
     * Slot 1, itemChecked, maps to 0x2, which drives the radio button's checked state.
     */
    private boolean onChangeItemChecked(BooleanObservable itemChecked, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 maps to 0x4; executeBindings registers itemEnabled there, so this bit drives the
     * enabled state of all three views.
     */
    private boolean onChangeItemVisibility(BooleanObservable itemVisibility, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0, itemText, maps to 0x1, which drives the label text.
     */
    private boolean onChangeItemText(CharSequenceObservable itemText, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 maps to 0x8; executeBindings registers itemVisibility there, so this bit drives the
     * container's visibility.
     */
    private boolean onChangeItemTag(BooleanObservable itemTag, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask below, so a full refresh re-reads all four observables
            // and rebuilds the click listener.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the slot passed to updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeItemText((CharSequenceObservable) object, fieldId);
            case 1:
                return onChangeItemChecked((BooleanObservable) object, fieldId);
            case 2:
                return onChangeItemVisibility((BooleanObservable) object, fieldId);
            case 3:
                return onChangeItemTag((BooleanObservable) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        @Nullable
        BaseItem viewModel = this.viewModel;
        @Nullable
        CharSequenceObservable viewModelItemText = null;
        @Nullable
        BooleanObservable viewModelItemChecked = null;
        @Nullable
        BooleanObservable viewModelItemEnabled = null;
        @Nullable
        BooleanObservable viewModelItemVisibility = null;
        @Nullable
        RadioClickHandler viewModelOnClickAndroidViewView = null;
        // 0x3f covers every bit from 0x1 through 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    viewModelItemText = viewModel.itemText;
                }
                // A null item leaves the observable null, so updateRegistration removes the
                // earlier subscription in this slot.
                updateRegistration(0, viewModelItemText);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    viewModelItemChecked = viewModel.itemChecked;
                }
                updateRegistration(1, viewModelItemChecked);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    viewModelItemEnabled = viewModel.itemEnabled;
                }
                updateRegistration(2, viewModelItemEnabled);
            }
            if ((dirtyFlags & 0x30L) != 0) {
                if (viewModel == null) {
                    viewModelOnClickAndroidViewView = null;
                } else {
                    // One handler is kept and re-pointed at each new item rather than allocating a
                    // listener on every bind.
                    if (clickListener == null) {
                        clickListener = new RadioClickHandler();
                    }
                    viewModelOnClickAndroidViewView = clickListener.withViewModel(viewModel);
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    viewModelItemVisibility = viewModel.itemVisibility;
                }
                updateRegistration(3, viewModelItemVisibility);
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // itemEnabled is applied to the container, the label and the button together, so all
            // three change state at once.
            this.container.setEnabled(ObservableValues.toBoolean(viewModelItemEnabled));
            this.label.setEnabled(ObservableValues.toBoolean(viewModelItemEnabled));
            this.radioButton.setEnabled(ObservableValues.toBoolean(viewModelItemEnabled));
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // A null item gives a null listener, which removes the container's click handler.
            this.container.setOnClickListener(viewModelOnClickAndroidViewView);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.container.setVisibility(ObservableValues.toVisibility(viewModelItemVisibility));
        }
        // Example: itemText fires with _all, setting 0x1; 0x1 & 0x31 is non-zero, so slot 0 is
        // re-registered and the label text reset, while every other mask gives zero and nothing
        // else is touched.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.label, ObservableValues.toText(viewModelItemText));
        }
        if ((dirtyFlags & 0x32L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.radioButton, ObservableValues.toBoolean(viewModelItemChecked));
        }
    }

    private RadioItemBinding(DataBindingComponent componentBindingComponent, View componentViewObject, Object[] objectArray) {
        // Four observable local fields; the RadioButton at slot 1 is held by the superclass, the
        // container at 0 and the label at 2 here.
        super(componentBindingComponent, componentViewObject, 4
            , (RadioButton) objectArray[1]
        );
            this.container = (FrameLayout) objectArray[0];
        this.container.setTag(null);
        this.label = (TextView) objectArray[2];
        this.label.setTag(null);
        this.radioButton.setTag(null);
        setRootTag(componentViewObject);
        // Schedules the first full bind with 0x20.
        invalidateAll();
    }

    public static class RadioClickHandler implements View.OnClickListener {
        private BaseItem viewModel;
        public RadioClickHandler withViewModel(BaseItem viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Installed only for a non-null item, so viewModel is set whenever this runs.
            viewModel.onClick(view);
        }
    }
}
