/*
 * Binds one BaseItem onto a choice row made of a container, a radio button, a check box, a title
 * text and a clickable frame holding on and off icons. Setters and observable callbacks only set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits
 * under the lock and updates only the views whose inputs changed. The item type picks which
 * control shows: the radio button, the check box, or, for expandable items, the clickable frame
 * with an icon pair that mirrors the checked state. Taps on the container go to the item's
 * onClick, while taps on the frame toggle checkedState.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.item.BaseItem;
import city.drill.app.click.IndexedClickListener;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;

public class ChoiceItemBinding2 extends MenuItemBinding implements IndexedClickListener.OnIndexedClickListener {

    /**
     * There are no included layouts and no id-only views, so all seven slots passed to mapBindings
     * are views bound by this class.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout mContainer;
    private final RadioButton mRadioButton;
    private final CheckBox mCheckBox;
    private final TextView mTitleText;
    private final FrameLayout mClickableContainer;
    private final ImageView mIconOn;
    private final ImageView mIconOff;
    /**
     * Built once with this object as its callback and source id 1, and attached to the clickable
     * frame only on a full rebind.
     */
    private final View.OnClickListener mClickListener;
    // cached listener that forwards clicks to the bound item
    private ItemClickListener mOldListener;

    public ChoiceItemBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a seven-slot array in the order the private constructor reads it:
        // container, radio, check box, title, clickable frame, on icon, off icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChoiceItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields are observed: checkedState, enabledState, subtitleState and
        // visibleState, registered under slots 0 to 3 in executeBindings.
        super(bindingComponent, root, 4
            );
        this.mContainer = (android.widget.FrameLayout) bindings[0];
        this.mContainer.setTag(null);
        this.mRadioButton = (android.widget.RadioButton) bindings[1];
        this.mRadioButton.setTag(null);
        this.mCheckBox = (android.widget.CheckBox) bindings[2];
        this.mCheckBox.setTag(null);
        this.mTitleText = (android.widget.TextView) bindings[3];
        this.mTitleText.setTag(null);
        this.mClickableContainer = (android.widget.FrameLayout) bindings[4];
        this.mClickableContainer.setTag(null);
        this.mIconOn = (android.widget.ImageView) bindings[5];
        this.mIconOn.setTag(null);
        this.mIconOff = (android.widget.ImageView) bindings[6];
        this.mIconOff.setTag(null);
        setRootTag(root);
        mClickListener = new IndexedClickListener(this, 1);
        // Forces the first executeBindings to bind every view, including the one-time frame
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x40 replaces the all-ones start value; every view-update mask in
                // executeBindings includes 0x40, so this bit alone refreshes every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own bits are checked, since it has no nested bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot used in updateRegistration: 0 checked, 1 enabled, 2
        // subtitle, 3 visible.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstItem((BooleanObservable) object, fieldId);
            case 1 :
                return onChangeSecondItem((BooleanObservable) object, fieldId);
            case 2 :
                return onChangeThirdItem((CharSequenceObservable) object, fieldId);
            case 3 :
                return onChangeFourthItem((BooleanObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFirstItem(BooleanObservable FirstItem, int fieldId) {
        // Only a whole-object change (_all) marks the bit; notifications for other property ids
        // return false and are ignored.
        if (fieldId == city.drill.app.BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondItem(BooleanObservable SecondItem, int fieldId) {
        if (fieldId == city.drill.app.BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdItem(CharSequenceObservable ThirdItem, int fieldId) {
        if (fieldId == city.drill.app.BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFourthItem(BooleanObservable FourthItem, int fieldId) {
        if (fieldId == city.drill.app.BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void setItem(BaseItem Item) {
        // Marking 0x10 makes the next pass re-read every observable from the new item and move all
        // four registrations to it, because each item-driven mask includes 0x10.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Observers are told about the viewModel property id, not an item id.
        notifyPropertyChanged(city.drill.app.BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // sourceId is ignored; the only indexed listener created here is the one with id 1 on the
        // clickable frame.
        BaseItem item = this.item;
        if (item != null) {
            BooleanObservable checkedState = item.checkedState;
            // safeUnbox turns a null value into false, so the first tap on an unset state stores
            // true; nothing happens without an item or a checkedState.
            if (checkedState != null) {
                // toggles the checked state of the item
                checkedState.setValue(!safeUnbox((Boolean) checkedState.getValue()));
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear the bits under the lock, so changes arriving during binding set fresh
        // bits and schedule another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseItem item = this.item;
        BooleanObservable checkedState;
        int radioVisibility;
        int checkBoxVisibility;
        boolean expandable;
        BooleanObservable enabledState;
        CharSequenceObservable textState;
        boolean hasItem;
        ItemClickListener itemClickListener;
        BooleanObservable visibleState;
        // 0x5f covers the four observable bits, the item bit and the full-rebind bit; if none is
        // set, the locals take neutral defaults and no view is updated.
        if ((dirtyFlags & 0x5fL) != 0) {
            // 0x51 means checked state, item or full rebind; the type is read here too because the
            // expandable flag decides the icon pair whenever checkedState changes.
            if ((dirtyFlags & 0x51L) != 0) {
                BaseItem.ItemType type;
                if (item != null) {
                    checkedState = item.checkedState;
                    type = item.type;
                } else {
                    checkedState = null;
                    type = null;
                }
                // Moves registration slot 0 to the current item's checkedState, or drops it when
                // there is none, so later value changes reach onChangeFirstItem.
                updateRegistration(0, checkedState);
                // Control visibility depends only on the type, so it is recomputed only on an item
                // change or a full rebind; for example, type RADIO gives the radio VISIBLE and the
                // check box INVISIBLE, which keeps its layout space.
                if ((dirtyFlags & 0x50L) != 0) {
                    boolean isCheckBox = type == BaseItem.ItemType.CHECKBOX;
                    boolean isRadio = type == BaseItem.ItemType.RADIO;
                    // Bits above 0x40 are set only in this local copy to record the branch taken;
                    // of them only 0x400 and 0x400000 are read later.
                    dirtyFlags |= isCheckBox ? 0x1000L : 0x800L;
                    dirtyFlags |= isRadio ? 0x100000L : 0x80000L;
                    checkBoxVisibility = isCheckBox ? View.VISIBLE : View.INVISIBLE;
                    radioVisibility = isRadio ? View.VISIBLE : View.INVISIBLE;
                } else {
                    checkBoxVisibility = 0;
                    radioVisibility = 0;
                }
                expandable = type == BaseItem.ItemType.EXPANDABLE;
                if (expandable) {
                    // For expandable items these bits make the code below read the checked value;
                    // otherwise it stays false.
                    dirtyFlags = dirtyFlags | 0x400L | 0x400000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x200L | 0x200000L;
                }
            } else {
                checkedState = null;
                expandable = false;
                checkBoxVisibility = 0;
                radioVisibility = 0;
            }
            if ((dirtyFlags & 0x52L) != 0) {
                if (item != null) {
                    enabledState = item.enabledState;
                } else {
                    enabledState = null;
                }
                updateRegistration(1, enabledState);
            } else {
                enabledState = null;
            }
            if ((dirtyFlags & 0x54L) != 0) {
                if (item != null) {
                    textState = item.subtitleState;
                } else {
                    textState = null;
                }
                updateRegistration(2, textState);
            } else {
                textState = null;
            }
            if ((dirtyFlags & 0x50L) != 0) {
                // hasItem guards the expander: with no item the frame is GONE whatever the type.
                hasItem = item != null;
                dirtyFlags |= hasItem ? 0x100L : 0x80L;
                if (item != null) {
                    // One ItemClickListener is reused across items; setItem points it at the new
                    // item and returns null for a null item, which clears the container's
                    // listener.
                    ItemClickListener listener = mOldListener;
                    if (listener == null) {
                        listener = new ItemClickListener();
                        mOldListener = listener;
                    }
                    itemClickListener = listener.setItem(item);
                } else {
                    itemClickListener = null;
                }
            } else {
                itemClickListener = null;
                hasItem = false;
            }
            if ((dirtyFlags & 0x58L) != 0) {
                if (item != null) {
                    visibleState = item.visibleState;
                } else {
                    visibleState = null;
                }
                updateRegistration(3, visibleState);
            } else {
                visibleState = null;
            }
        } else {
            visibleState = null;
            checkedState = null;
            textState = null;
            enabledState = null;
            itemClickListener = null;
            expandable = false;
            checkBoxVisibility = 0;
            radioVisibility = 0;
            hasItem = false;
        }
        int clickableVisibility;
        if ((dirtyFlags & 0x50L) != 0) {
            // Example: an EXPANDABLE item makes the frame VISIBLE; any other type, or no item,
            // hides it with GONE and frees its space.
            boolean showExpander = hasItem ? expandable : false;
            dirtyFlags |= showExpander ? 0x40000L : 0x20000L;
            clickableVisibility = showExpander ? View.VISIBLE : View.GONE;
        } else {
            clickableVisibility = 0;
        }
        boolean checked;
        boolean notChecked;
        if ((dirtyFlags & 0x400400L) != 0) {
            // A null observable or a null value counts as unchecked.
            checked = safeUnbox(checkedState != null ? checkedState.getValue() : null);
            if ((dirtyFlags & 0x400000L) != 0) {
                notChecked = !checked;
            } else {
                notChecked = false;
            }
        } else {
            notChecked = false;
            checked = false;
        }
        int iconOnVisibility;
        int iconOffVisibility;
        if ((dirtyFlags & 0x51L) != 0) {
            // the check icons are only shown for expandable items
            if (!expandable) {
                checked = false;
                notChecked = false;
            }
            // Example: an expandable, checked item shows the on icon and hides the off icon, an
            // expandable, unchecked item does the reverse, and a non-expandable item hides both.
            dirtyFlags |= checked ? 0x4000L : 0x2000L;
            dirtyFlags |= notChecked ? 0x10000L : 0x8000L;
            iconOnVisibility = checked ? View.VISIBLE : View.GONE;
            iconOffVisibility = notChecked ? View.VISIBLE : View.GONE;
        } else {
            iconOnVisibility = 0;
            iconOffVisibility = 0;
        }
        if ((dirtyFlags & 0x52L) != 0) {
            // The same enabled value goes to the container, both controls and the title, so they
            // change together; ObservableValues reads the possibly null observable.
            this.mContainer.setEnabled(ObservableValues.getBooleanValue(enabledState));
            this.mRadioButton.setEnabled(ObservableValues.getBooleanValue(enabledState));
            this.mCheckBox.setEnabled(ObservableValues.getBooleanValue(enabledState));
            this.mTitleText.setEnabled(ObservableValues.getBooleanValue(enabledState));
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // Passing null here removes any listener left from a previous item.
            this.mContainer.setOnClickListener(itemClickListener);
            this.mRadioButton.setVisibility(radioVisibility);
            this.mCheckBox.setVisibility(checkBoxVisibility);
            this.mClickableContainer.setVisibility(clickableVisibility);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            // Row visibility follows visibleState and is refreshed when visibleState, the item or
            // the full-rebind bit changes.
            this.mContainer.setVisibility(ObservableValues.getVisibility(visibleState));
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // Both controls get the checked value, whichever of them is visible.
            CompoundButtonBindingAdapter.setChecked(this.mRadioButton, ObservableValues.getBooleanValue(checkedState));
            CompoundButtonBindingAdapter.setChecked(this.mCheckBox, ObservableValues.getBooleanValue(checkedState));
            this.mIconOn.setVisibility(iconOnVisibility);
            this.mIconOff.setVisibility(iconOffVisibility);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            TextViewBindingAdapter.setText(this.mTitleText, ObservableValues.getCharSequenceValue(textState));
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Only the full rebind attaches the frame listener, since mClickListener is fixed at
            // construction.
            this.mClickableContainer.setOnClickListener(mClickListener);
        }
    }
    /**
     * Forwards container clicks to the bound item's onClick.
     */
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private BaseItem value;
        public ItemClickListener setItem(BaseItem item) {
            this.value = item;
            // Returning null for a null item lets the caller clear the click listener instead of
            // attaching one with no target.
            return (item == null)? null: this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x40.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
