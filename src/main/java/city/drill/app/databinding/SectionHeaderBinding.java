/*
 * Concrete binding for an expandable section header. A BaseItem drives the container's enabled
 * state, visibility, click handling and subtitle. A badge count picks the icon, and for expandable
 * items the checked state chooses between an expanded and a collapsed icon. Setters and observable
 * callbacks only set dirty bits. executeBindings snapshots those bits, derives extra bits from the
 * item type within the same pass, and updates only the affected views. Four item observables
 * occupy local fields 0 to 3.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.item.BaseItem;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;

public class SectionHeaderBinding extends MenuTopItemBinding {

    /**
     * No includes and no id-only views: all five views are located by binding tags (index 0
     * container, 1 icon, 2 subtitle, 3 expanded icon, 4 collapsed icon).
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    private final android.widget.ImageView expandedIcon;
    private final android.widget.ImageView collapsedIcon;
    private final android.widget.TextView subtitleView;
    // listeners
    private SectionHeaderBinding.ExpandClickListener mMenuStateOnSelectedAndroidViewViewOnClickListener;

    /**
     * Input bits: 0x1 checked, 0x2 enabled, 0x4 subtitle and 0x8 visible mark observable changes;
     * 0x10 means the item was replaced, 0x20 the badge count changed, and 0x40 a full
     * invalidation. Bits from 0x80 up are added only inside executeBindings to record the type and
     * checked outcomes.
     */
    private long mDirtyFlags = -1L;

    public SectionHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5 , sIncludes, sViewsWithIds));
    }
    private SectionHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, one per observable registered in executeBindings.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[1]
            );
        this.icon.setTag(null);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.expandedIcon = (android.widget.ImageView) bindings[3];
        this.expandedIcon.setTag(null);
        this.collapsedIcon = (android.widget.ImageView) bindings[4];
        this.collapsedIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 falls inside every mask below, so a full invalidation rebinds every view,
            // including the badge icon.
            mDirtyFlags = 0x40L;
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
    public void setMenuState(BaseItem MenuState) {
        this.mMenuState = MenuState;
        synchronized(this) {
            // 0x10 selects the masks that re-read every observable from the new item and rebuild
            // the click listener, but not the badge mask 0x60.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    @Override
    public void setBadgeCount(int BadgeCount) {
        this.mBadgeCount = BadgeCount;
        synchronized(this) {
            // Among the masks, 0x20 appears only in 0x60, so a badge change alone just resets the
            // icon resource.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.badgeCount);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuStateCheckedState((BooleanObservable) object, fieldId);
            case 1 :
                return onChangeMenuStateEnabledState((BooleanObservable) object, fieldId);
            case 2 :
                return onChangeMenuStateSubtitleState((CharSequenceObservable) object, fieldId);
            case 3 :
                return onChangeMenuStateVisibleState((BooleanObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuStateCheckedState(BooleanObservable observable, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuStateEnabledState(BooleanObservable observable, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuStateSubtitleState(CharSequenceObservable observable, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuStateVisibleState(BooleanObservable observable, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Cached listener that forwards clicks to the item's own onClick. setValue returns null for a
     * null item, so the container is left without a listener.
     */
    public static class ExpandClickListener implements android.view.View.OnClickListener{
        private BaseItem value;
        public ExpandClickListener setValue(BaseItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock keeps changes that arrive mid-pass for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseItem menuState = mMenuState;
        int badgeCount = mBadgeCount;
        BooleanObservable menuStateEnabledState;
        CharSequenceObservable menuStateSubtitleState;
        BooleanObservable menuStateVisibleState;
        boolean menuStateTypeEQEXPANDABLE;
        SectionHeaderBinding.ExpandClickListener menuStateOnSelectedAndroidViewViewOnClickListener;

        // 0x5f covers every input bit except the badge count, so a badge-only change skips
        // straight to the icon update.
        if ((dirtyFlags & 0x5fL) != 0) {
            if ((dirtyFlags & 0x52L) != 0) {
                if (menuState != null) {
                    // read viewModel.enabledState
                    menuStateEnabledState = menuState.enabledState;
                } else {
                    menuStateEnabledState = null;
                }
                // Each read points its local-field registration at the current item's observable,
                // or at null when there is no item.
                updateRegistration(1, menuStateEnabledState);
            } else {
                menuStateEnabledState = null;
            }
            if ((dirtyFlags & 0x54L) != 0) {
                if (menuState != null) {
                    // read viewModel.subtitleState
                    menuStateSubtitleState = menuState.subtitleState;
                } else {
                    menuStateSubtitleState = null;
                }
                updateRegistration(2, menuStateSubtitleState);
            } else {
                menuStateSubtitleState = null;
            }
            if ((dirtyFlags & 0x58L) != 0) {
                if (menuState != null) {
                    // read viewModel.visibleState
                    menuStateVisibleState = menuState.visibleState;
                } else {
                    menuStateVisibleState = null;
                }
                updateRegistration(3, menuStateVisibleState);
            } else {
                menuStateVisibleState = null;
            }
            // The item type is evaluated again when the item, the checked state or everything
            // changed. A null item yields a null type, so it counts as not expandable.
            long typeFlags = dirtyFlags & 0x51L;
            if (typeFlags != 0) {
                // read viewModel.type == ItemType.EXPANDABLE
                menuStateTypeEQEXPANDABLE = (menuState != null ? menuState.type : null) == BaseItem.ItemType.EXPANDABLE;
                if (typeFlags != 0) {
                    // Expandable items add 0x100 and 0x4000, which match the 0x4100 test that
                    // reads the checked state below. Other items add 0x80 and 0x2000, so that read
                    // is skipped.
                    if (menuStateTypeEQEXPANDABLE) {
                        dirtyFlags = dirtyFlags | 0x100L | 0x4000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x80L | 0x2000L;
                    }
                }
            } else {
                menuStateTypeEQEXPANDABLE = false;
            }
            // The listener is rebuilt only when the item was replaced or everything was
            // invalidated, because it depends on no observable.
            if ((dirtyFlags & 0x50L) != 0 && menuState != null) {
                // read viewModel::onClick
                menuStateOnSelectedAndroidViewViewOnClickListener = (((mMenuStateOnSelectedAndroidViewViewOnClickListener == null) ? (mMenuStateOnSelectedAndroidViewViewOnClickListener = new SectionHeaderBinding.ExpandClickListener()) : mMenuStateOnSelectedAndroidViewViewOnClickListener).setValue(menuState));
            } else {
                menuStateOnSelectedAndroidViewViewOnClickListener = null;
            }
        } else {
            menuStateEnabledState = null;
            menuStateSubtitleState = null;
            menuStateVisibleState = null;
            menuStateOnSelectedAndroidViewViewOnClickListener = null;
            menuStateTypeEQEXPANDABLE = false;
        }

        // the checked state is only read for expandable items
        boolean menuStateCheckedStateGet;
        boolean menuStateNotChecked;
        // Bits 0x100 and 0x4000 come only from the type check above, so slot 0 is registered to
        // the checked observable only on this path. safeUnbox turns a null observable or a null
        // value into false.
        if ((dirtyFlags & 0x4100L) != 0) {
            BooleanObservable menuStateCheckedState;
            if (menuState != null) {
                // read viewModel.checkedState
                menuStateCheckedState = menuState.checkedState;
            } else {
                menuStateCheckedState = null;
            }
            updateRegistration(0, menuStateCheckedState);
            menuStateCheckedStateGet = ViewDataBinding.safeUnbox(menuStateCheckedState != null ? (Boolean) menuStateCheckedState.get() : null);
            if ((dirtyFlags & 0x4000L) != 0) {
                menuStateNotChecked = !menuStateCheckedStateGet;
            } else {
                menuStateNotChecked = false;
            }
        } else {
            menuStateCheckedStateGet = false;
            menuStateNotChecked = false;
        }

        long iconFlags = dirtyFlags & 0x51L;
        int expandedIconVisibility;
        int collapsedIconVisibility;
        // Icon visibility uses the same mask as the type check. An expandable, checked item gives
        // expanded VISIBLE and collapsed GONE; an expandable, unchecked item gives the reverse. A
        // non-expandable item forces both flags false, so both icons are GONE.
        if (iconFlags != 0) {
            if (!menuStateTypeEQEXPANDABLE) {
                menuStateCheckedStateGet = false;
            }
            if (!menuStateTypeEQEXPANDABLE) {
                menuStateNotChecked = false;
            }
            if (iconFlags != 0) {
                dirtyFlags |= menuStateCheckedStateGet ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x51L) != 0) {
                dirtyFlags |= menuStateNotChecked ? 0x1000L : 0x800L;
            }
            expandedIconVisibility = menuStateCheckedStateGet ? View.VISIBLE : View.GONE;
            collapsedIconVisibility = menuStateNotChecked ? View.VISIBLE : View.GONE;
        } else {
            expandedIconVisibility = 0;
            collapsedIconVisibility = 0;
        }

        if ((dirtyFlags & 0x60L) != 0) {
            // The badge count goes to setIconResource unchanged; BindingAdapters maps the count to
            // an image.
            BindingAdapters.setIconResource(this.icon, badgeCount);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            this.container.setEnabled(ObservableValues.isTrue(menuStateEnabledState));
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.container.setOnClickListener(menuStateOnSelectedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            this.container.setVisibility(ObservableValues.toVisibility(menuStateVisibleState));
        }
        if ((dirtyFlags & 0x54L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, ObservableValues.getText(menuStateSubtitleState));
        }
        // Both icons are written together because each visibility depends on the same type and
        // checked inputs.
        if ((dirtyFlags & 0x51L) != 0) {
            this.expandedIcon.setVisibility(expandedIconVisibility);
            this.collapsedIcon.setVisibility(collapsedIconVisibility);
        }
    }
}
