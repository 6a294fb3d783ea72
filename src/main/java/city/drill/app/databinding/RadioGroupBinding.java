/*
 * Binds one selectable row to an ExpandableUnitItemPresenter. A radio button shows the checked
 * state and a label shows the subtitle text. Two observables enable or show the whole row, and an
 * icon acts as a remove control whose visibility follows a third. Five observable slots and the
 * presenter each own a bit in mDirtyFlags; change callbacks and setViewModel only set bits and
 * request a rebind, and executeBindings turns the collected bits into view updates. Clicks on the
 * row go to the presenter's onClick and clicks on the icon go to onRemoveClicked. Both go through
 * listener objects that are created once and pointed at each new presenter.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import city.drill.app.BindingIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.selection.ExpandableUnitItemPresenter;

public class RadioGroupBinding extends RadioOptionBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;

    /**
     * Created lazily on the first bind with a presenter and kept for later rebinds.
     */
    private OptionClickListener mOptionClickListener;
    private ContainerClickListener mContainerClickListener;

    // dirty bits: 0x1-0x10 observed fields, 0x20 view model, 0x80 full rebind
    private long mDirtyFlags = -1L;

    private final ConstraintLayout root;

    static {
        INCLUDES = null;
        VIEW_IDS = null;
    }

    public RadioGroupBinding(DataBindingComponent bindingComponent, View view) {
        // The bindings array holds 0 the root layout, 1 the radio button, 2 the label and 3 the
        // icon. There are no includes and no id lookups, so INCLUDES and VIEW_IDS stay null.
        this(bindingComponent, view,
            mapBindings(bindingComponent, view, 4, INCLUDES, VIEW_IDS));
    }

    private RadioGroupBinding(DataBindingComponent bindingComponent, View view,
                              Object[] bindings) {
        // The 5 is the number of observable slots, matching cases 0 to 4 in onFieldChange.
        super(bindingComponent, view, 5,
            (android.widget.RadioButton) bindings[1],
            (android.widget.ImageView) bindings[3],
            (android.widget.TextView) bindings[2]);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.radioButton.setTag(null);
        this.icon.setTag(null);
        this.label.setTag(null);
        setRootTag(view);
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
            // 0x80 is part of every mask in executeBindings, so this one bit re-reads all five
            // observables, refreshes every view and rewires both listeners.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // Go by slot and bit, not by handler name. Slot 0 (0x1) is checkedState, slot 1 (0x2)
        // removeEnabled, slot 2 (0x4) enabledState, slot 3 (0x8) subtitleState and slot 4 (0x10)
        // visibleState, as registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return OnChangeStateA((BooleanObservable) object, fieldId);
            case 1 :
                return OnChangeStateB((BooleanObservable) object, fieldId);
            case 2 :
                return OnChangeStateC((BooleanObservable) object, fieldId);
            case 3 :
                return OnChangeTextState((CharSequenceObservable) object, fieldId);
            case 4 :
                return OnChangeStateD((BooleanObservable) object, fieldId);
        }
        return false;
    }

    private boolean OnChangeStateA(BooleanObservable StateA, int fieldId) {
        // A notification for any field id other than BindingIds.all is not treated as a change and
        // returns false.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean OnChangeStateB(BooleanObservable StateB, int fieldId) {
            if (fieldId == BindingIds.all) {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        return false;
    }

    private boolean OnChangeStateC(BooleanObservable StateC, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean OnChangeTextState(CharSequenceObservable TextState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean OnChangeStateD(BooleanObservable StateD, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ExpandableUnitItemPresenter viewModel) {
        // Bit 0x20 appears in every mask in executeBindings, so a new presenter re-reads every
        // observable and both listeners are re-pointed.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are taken and cleared together under the lock. A change that arrives during
            // the view updates sets a new bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ExpandableUnitItemPresenter viewModel = this.viewModel;
        BooleanObservable stateA = null;
        BooleanObservable stateD = null;
        BooleanObservable stateB = null;
        CharSequenceObservable dummy = null;
        BooleanObservable stateC = null;
        OptionClickListener optionListener = null;
        ContainerClickListener containerListener = null;

        // 0xbf covers every bit that the methods above set, so this block runs whenever any of
        // them is pending.
        if ((dirtyFlags & 0xbfL) != 0) {
            // Each inner mask is one field bit plus 0x20 and 0x80; for example 0xa1 is 0x80, 0x20
            // and 0x1 for the checked state. A null presenter yields null here, and
            // updateRegistration then drops that slot's listener.
            if ((dirtyFlags & 0xa1L) != 0) {
                stateA = (viewModel != null) ? viewModel.checkedState : null;
                updateRegistration(0, stateA);
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                stateD = (viewModel != null) ? viewModel.removeEnabled : null;
                updateRegistration(1, stateD);
            }
            if ((dirtyFlags & 0xa4L) != 0) {
                stateB = (viewModel != null) ? viewModel.enabledState : null;
                updateRegistration(2, stateB);
            }

            // With a null presenter both listeners stay null, so the row and the icon lose their
            // click handlers.
            if ((dirtyFlags & 0xa0L) != 0) {
                if (viewModel != null) {
                    optionListener =
                        (mOptionClickListener == null) ? (mOptionClickListener = new OptionClickListener()) :
                        mOptionClickListener;
                    optionListener = optionListener.setViewModel(viewModel);
                    ContainerClickListener temp =
                        (mContainerClickListener == null) ? (mContainerClickListener = new ContainerClickListener()) :
                            mContainerClickListener;
                    containerListener = temp.setViewModel(viewModel);
                }
            }
            if ((dirtyFlags & 0xa8L) != 0) {
                dummy = (viewModel != null) ? viewModel.subtitleState : null;
                updateRegistration(3, dummy);
            }
            if ((dirtyFlags & 0xb0L) != 0) {
                stateC = (viewModel != null) ? viewModel.visibleState : null;
                updateRegistration(4, stateC);
            }
        }
        // One enabled state drives the root and all three children together, so they are never
        // enabled separately.
        if ((dirtyFlags & 0xa4L) != 0) {
            root.setEnabled(ObservableValues.getBooleanValue(stateB));
            radioButton.setEnabled(ObservableValues.getBooleanValue(stateB));
            icon.setEnabled(ObservableValues.getBooleanValue(stateB));
            label.setEnabled(ObservableValues.getBooleanValue(stateB));
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            root.setOnClickListener(optionListener);
            icon.setOnClickListener(containerListener);
        }
        // Hiding the root through visibleState hides the whole row. The icon's own visibility
        // comes separately from removeEnabled below.
        if ((dirtyFlags & 0xb0L) != 0) {
            root.setVisibility(ObservableValues.getVisibility(stateC));
        }
        // Example: toggling checkedState sets only 0x1. The 0xbf and 0xa1 masks match, slot 0 is
        // re-read and re-registered, and the radio button is the only view updated, because 0xa2,
        // 0xa4, 0xa8, 0xb0 and 0xa0 each give 0 against 0x1.
        if ((dirtyFlags & 0xa1L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.radioButton, ObservableValues.getBooleanValue(stateA));
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            icon.setVisibility(ObservableValues.getVisibility(stateD));
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            TextViewBindingAdapter.setText(label,
                ObservableValues.getCharSequenceValue(dummy));
        }
    }

    public static class OptionClickListener implements
        android.view.View.OnClickListener {
        private ExpandableUnitItemPresenter viewModel;
        /**
         * Returns null for a null presenter so the view gets no listener; onClick relies on being
         * handed out only with a non-null presenter. ContainerClickListener follows the same rule.
         */
        public OptionClickListener setViewModel(ExpandableUnitItemPresenter viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null)? null: this;
        }

        @Override
        public void onClick(android.view.View source) {
            viewModel.onClick(source);
        }
    }

    public static class ContainerClickListener implements
        android.view.View.OnClickListener {
        private ExpandableUnitItemPresenter viewModel;
        public ContainerClickListener setViewModel(ExpandableUnitItemPresenter viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null)? null: this;
        }

        @Override
        public void onClick(android.view.View source) {
            // The icon's click listener calls this, so a tap on the icon triggers removal rather
            // than the row's onClick.
            viewModel.onRemoveClicked(source);
        }
    }
}
