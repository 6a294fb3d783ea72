/*
 * Binds a tappable row with a title, a subtitle and a spacer to a PlaybackItem. The title shows
 * contentLabel and the subtitle shows speedLabel. The root's enabled and selected states follow
 * two boolean observables, and a tap on the root goes to the item's onClick. The item and its four
 * observables each own a bit in mDirtyFlags, which setStepContent or the change callbacks set
 * before requesting a rebind. executeBindings then reads and clears the bits and updates only the
 * views those bits select.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import city.drill.app.BindingIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.screens.learning.program.steps.items.viewmodel.PlaybackItem;

public class SpeedGuideBinding
    extends ProgramStepPlayContentBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static {
        INCLUDES = null;
        VIEW_IDS = new SparseIntArray();
        // The spacer is found by its view id and stored at index 3 of the bindings array.
        VIEW_IDS.put(ViewIds.speed_guide, 3);
    }

    /**
     * Created on the first bind with an item and reused, so rebinds only change the item it
     * forwards to.
     */
    private SpeedClickListener mSpeedClickListener;

    // dirty bits: 0x1-0x8 observed fields, 0x10 step content, 0x20 full rebind
    private long mDirtyFlags = -1L;

    private final ConstraintLayout root;

    public SpeedGuideBinding(DataBindingComponent bindingComponent, View view) {
        // The bindings array holds 0 the root, 1 the title, 2 the subtitle and 3 the spacer.
        this(bindingComponent, view,
            mapBindings(bindingComponent, view, 4, INCLUDES, VIEW_IDS));
    }

    private SpeedGuideBinding(DataBindingComponent bindingComponent, View view,
                     Object[] bindings) {
        // The 4 is the number of observable slots, matching cases 0 to 3 in onFieldChange.
        super(bindingComponent, view, 4,
            (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2],
            (android.widget.Space) bindings[3]);
        this.titleText.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static class SpeedClickListener implements android.view.View.OnClickListener {
        private PlaybackItem viewModel;
        /**
         * Returns null for a null item, so the root ends up with no click listener; onClick relies
         * on a non-null item.
         */
        public SpeedClickListener setViewModel(PlaybackItem value) {
            this.viewModel = value;
            return (value == null)? null: this;
        }

        @Override
        public void onClick(android.view.View source) {
            viewModel.onClick(source);
        }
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots map to bits as 0 speedLabel 0x1, 1 contentLabel 0x2, 2 enabledState 0x4 and 3
        // enabled 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeTextStateB((CharSequenceObservable) object, fieldId);
            case 1 :
                return onChangeTextState((CharSequenceObservable) object, fieldId);
            case 2 :
                return onChangeStateA((BooleanObservable) object, fieldId);
            case 3 :
                return onChangeStateB((BooleanObservable) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTextStateB(CharSequenceObservable TextStateB, int fieldId) {
        // Only a BindingIds.all notification marks the slot dirty; any other field id returns
        // false.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTextState(CharSequenceObservable TextState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateA(BooleanObservable StateA, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateB(BooleanObservable StateB, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in every mask of executeBindings, so it alone forces a full refresh of all
            // four observables and the listener.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public void setStepContent(PlaybackItem stepContent) {
        this.stepContent = stepContent;
        synchronized (this) {
            // 0x10 makes executeBindings re-read all four observables from the new item and rebind
            // the click listener.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing under the lock lets a change during the update set a new bit for
            // a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlaybackItem stepContent = this.stepContent;
        CharSequenceObservable textState = null;
        BooleanObservable enabledState = null;
        BooleanObservable enabled = null;
        CharSequenceObservable textStateB = null;
        SpeedClickListener speedClickListener = null;

        // Each inner mask is one field bit plus 0x10 and 0x20. For a null item every observable
        // becomes null and its slot's registration is dropped.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                textStateB = (stepContent != null) ? stepContent.speedLabel : null;
                updateRegistration(0, textStateB);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                textState = (stepContent != null) ? stepContent.contentLabel : null;
                updateRegistration(1, textState);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                enabledState = (stepContent != null) ? stepContent.enabledState : null;
                updateRegistration(2, enabledState);
            }
            if ((dirtyFlags & 0x30L) != 0) {
                // With a null item speedClickListener stays null, which clears the root's click
                // listener below.
                if (stepContent != null) {
                    SpeedClickListener temp =
                        (mSpeedClickListener == null) ? (mSpeedClickListener = new SpeedClickListener()) :
                            mSpeedClickListener;
                    speedClickListener = temp.setViewModel(stepContent);
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                enabled = (stepContent != null) ? stepContent.enabled : null;
                updateRegistration(3, enabled);
            }
        }
        // contentLabel (slot 1, bit 0x2) feeds titleText, while speedLabel (slot 0, bit 0x1) feeds
        // subtitleText further down.
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, ObservableValues.getCharSequenceValue(textState));
        }
        if ((dirtyFlags & 0x30L) != 0) {
            root.setOnClickListener(speedClickListener);
        }
        // enabledState goes through BindingAdapters.bindEnabled, and the separate enabled
        // observable drives setSelected below.
        if ((dirtyFlags & 0x34L) != 0) {
            BindingAdapters.bindEnabled(root, enabledState);
        }
        // Example: when the enabled observable changes, only 0x8 is set. The 0x38 mask matches,
        // slot 3 is re-read and re-registered, and the root's selected state is the only view
        // property updated.
        if ((dirtyFlags & 0x38L) != 0) {
            this.root.setSelected(ObservableValues.getBooleanValue( enabled));
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, ObservableValues.getCharSequenceValue(textStateB));
        }
    }


}
