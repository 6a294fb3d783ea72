/*
 * Binds a lesson menu screen to a MenuViewModel: an avatar image, header, title, subtitle and
 * label text, a menu button and a thumbnail that both start profile editing, and four included
 * menu-item layouts. Five observable strings of the view model are watched in registration slots
 * 0-4, and their callbacks only set dirty bits. executeBindings later re-reads the dirty sources,
 * pushes text and images to the views, hands each included item its BaseItem, and then runs the
 * included bindings. Replacing the view model (0x20) or a full refresh (0x40) re-reads every
 * source, and the fixed item icons are pushed only on a full refresh.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BR;
import city.drill.app.DrawableResources;
import city.drill.app.LayoutIds;
import city.drill.app.binding.ImageBindingAdapters;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.item.BaseItem;
import city.drill.app.menu.viewmodel.MenuViewModel;

public class LessonMenuBinding5 extends ItemSelectionBinding  {


    /**
     * Guarded by this. executeBindings swaps the value to zero in one step, so changes flagged
     * while a pass runs are kept for the next pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are sixteen binding slots. Slots 7, 8, 9 and 10 each host one included menu-item
        // layout, whose bindings land in slots 12, 13, 14 and 15 (pay, invite, settings and logout
        // in that order, as the constructor reads them).
        sIncludes = new IncludedLayouts(16);
        sIncludes.setIncludes(
            7,
            new String[] {"view_lesson_menu_top_item"},
            new int[] {12},
            new int[] {LayoutIds.view_lesson_menu_top_item});
        sIncludes.setIncludes(
            8,
            new String[] {"view_lesson_menu_top_item"},
            new int[] {13},
            new int[] {LayoutIds.view_lesson_menu_top_item});
        sIncludes.setIncludes(
            9,
            new String[] {"view_lesson_menu_top_item"},
            new int[] {14},
            new int[] {LayoutIds.view_lesson_menu_top_item});
        sIncludes.setIncludes(
            10,
            new String[] {"view_lesson_menu_top_item"},
            new int[] {15},
            new int[] {LayoutIds.view_lesson_menu_top_item});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ImageButton mMenuButton;
    /**
     * Each included item binding is registered as a contained binding in the constructor,
     * invalidated with this one, and run at the end of executeBindings.
     */
    @NonNull
    private final MenuItemBinding2 mItemLogout;
    @NonNull
    private final Space mSpacer;
    @NonNull
    private final TextView mTitleView;
    @NonNull
    private final MenuItemBinding2 mItemPay;
    @NonNull
    private final MenuItemBinding2 mItemInvite;
    @NonNull
    private final MenuItemBinding2 mItemSettings;
    /**
     * Shared profile-edit listener, created on the first bind with a non-null view model and
     * reused after that.
     */
    @Nullable
    private LessonMenuBinding5.MenuClickListener mClickListener;

    public LessonMenuBinding5(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 16, sIncludes, sViewsWithIds));
    }
    private LessonMenuBinding5(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The superclass gets the first of the roots as its root and five local observable slots,
        // which match registration slots 0-4 used in executeBindings.
        super(bindingComponent, root[0], 5
            , (ImageView) bindings[2]
            , (TextView) bindings[5]
            , (ImageView) bindings[0]
            , (FrameLayout) bindings[8]
            , (TextView) bindings[6]
            , (FrameLayout) bindings[10]
            , (TextView) bindings[4]
            , (FrameLayout) bindings[9]
            , (FrameLayout) bindings[7]
            );
        this.icon.setTag(null);
        this.title.setTag(null);
        this.thumbnail.setTag(null);
        this.thumbnailContainer.setTag(null);
        this.subtitle.setTag(null);
        this.subtitleContainer.setTag(null);
        this.mMenuButton = (ImageButton) bindings[1];
        this.mMenuButton.setTag(null);
        this.mItemLogout = (MenuItemBinding2) bindings[15];
        setContainedBinding(this.mItemLogout);
        this.mSpacer = (Space) bindings[11];
        this.mSpacer.setTag(null);
        this.mTitleView = (TextView) bindings[3];
        this.mTitleView.setTag(null);
        this.mItemPay = (MenuItemBinding2) bindings[12];
        setContainedBinding(this.mItemPay);
        this.mItemInvite = (MenuItemBinding2) bindings[13];
        setContainedBinding(this.mItemInvite);
        this.mItemSettings = (MenuItemBinding2) bindings[14];
        setContainedBinding(this.mItemSettings);
        this.label.setTag(null);
        this.labelContainer.setTag(null);
        this.actionContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // The included bindings are invalidated too, so a full refresh re-applies their own views
        // as well as the values passed down from here.
        this.mItemPay.invalidateAll();
        this.mItemInvite.invalidateAll();
        this.mItemSettings.invalidateAll();
        this.mItemLogout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included item counts as pending for the whole menu.
        if (mItemPay.hasPendingBindings()) {
            return true;
        }
        if (mItemInvite.hasPendingBindings()) {
            return true;
        }
        if (mItemSettings.hasPendingBindings()) {
            return true;
        }
        if (mItemLogout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Handlers are matched by slot, not by name. Slot 0 is the subtitle, 1 the header, 2 the
        // label, 3 the title and 4 the avatar, and each handler sets bit 1 << slot.
        switch (localFieldId) {
            case 0 :
                return onChangeItemPay((StringObservable) object, fieldId);
            case 1 :
                return onChangeItemLogout((StringObservable) object, fieldId);
            case 2 :
                return onChangeItemInvite((StringObservable) object, fieldId);
            case 3 :
                return onChangeItemSettings((StringObservable) object, fieldId);
            case 4 :
                return onChangeItemTop((StringObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemPay(StringObservable ErrorSource, int fieldId) {
        // Only a BR.all notification counts as a change; returning true asks for a rebind.
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemLogout(StringObservable ErrorSource, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemInvite(StringObservable ErrorSource, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemSettings(StringObservable ErrorSource, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemTop(StringObservable ErrorSource, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setData(@Nullable MenuViewModel OptionValue) {
        this.data = OptionValue;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        @Nullable MenuViewModel OptionValuePresent = this.data;
        BaseItem ItemLogout;
        LessonMenuBinding5.MenuClickListener OptionValueEditProfileListenerData;
        StringObservable labelSource;
        StringObservable titleSource;
        StringObservable subtitleSource;
        StringObservable headerSource;
        BaseItem ItemSettings;
        BaseItem ItemInvite;
        StringObservable avatarSource;
        BaseItem ItemPay;

        // 0x7f is every bit. Each source below is re-read and re-registered when its own bit, 0x20
        // or 0x40 is set. Example: if only the header fired (0x2), only 0x2 & 0x62 matches. So
        // headerSource is re-read and slot 1 re-registered, while the other sources stay null and
        // their views are skipped below, because those updates test the same masks.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                if (OptionValuePresent != null) {
                    subtitleSource = OptionValuePresent.subtitle;
                } else {
                    subtitleSource = null;
                }
                updateRegistration(0, subtitleSource);
            } else {
                subtitleSource = null;
            }
            // The menu items and the click listener depend on the view model object, not on any
            // watched field, so they are recomputed only under 0x20 or 0x40.
            if ((dirtyFlags & 0x60L) != 0 && OptionValuePresent != null) {
                ItemLogout = OptionValuePresent.logoutMenu();
                ItemSettings = OptionValuePresent.settingsMenu();
                LessonMenuBinding5.MenuClickListener listener = this.mClickListener;
                if (listener == null) {
                    listener = new LessonMenuBinding5.MenuClickListener();
                    this.mClickListener = listener;
                }
                // For a non-null model this returns the shared listener, and that one object then
                // serves both the thumbnail and the menu button.
                OptionValueEditProfileListenerData = listener.setMenuViewModel(OptionValuePresent);
                ItemPay = OptionValuePresent.trainingPaymentMenu();
                ItemInvite = OptionValuePresent.inviteFriendMenu();
            } else {
                // With a null view model every item and the listener become null. The 0x60 block
                // below then clears both click handlers and passes null item states to all four
                // included layouts.
                ItemLogout = null;
                OptionValueEditProfileListenerData = null;
                ItemSettings = null;
                ItemPay = null;
                ItemInvite = null;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (OptionValuePresent != null) {
                    headerSource = OptionValuePresent.header;
                } else {
                    headerSource = null;
                }
                updateRegistration(1, headerSource);
            } else {
                headerSource = null;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (OptionValuePresent != null) {
                    labelSource = OptionValuePresent.label;
                } else {
                    labelSource = null;
                }
                updateRegistration(2, labelSource);
            } else {
                labelSource = null;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (OptionValuePresent != null) {
                    titleSource = OptionValuePresent.title;
                } else {
                    titleSource = null;
                }
                updateRegistration(3, titleSource);
            } else {
                titleSource = null;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (OptionValuePresent != null) {
                    avatarSource = OptionValuePresent.avatar;
                } else {
                    avatarSource = null;
                }
                updateRegistration(4, avatarSource);
            } else {
                avatarSource = null;
            }
        } else {
            ItemPay = null;
            ItemInvite = null;
            ItemLogout = null;
            ItemSettings = null;
            headerSource = null;
            OptionValueEditProfileListenerData = null;
            avatarSource = null;
            labelSource = null;
            titleSource = null;
            subtitleSource = null;
        }
        // The four item icons are fixed drawables that do not depend on the view model, so they
        // are computed only on a full refresh (0x40); replacing the model leaves them as set.
        long iconFlags = dirtyFlags & 0x40L;
        int MenuItemBinding2MenuSettingsIconItem;
        int MenuItemBinding2MenuInviteIconItem;
        int MenuItemBinding2MenuPayIconItem;
        int MenuItemBinding2MenuLogoutIconItem;
        if (iconFlags != 0) {
            MenuItemBinding2MenuSettingsIconItem = DrawableResources.lesson_menu_icon_settings;
            MenuItemBinding2MenuInviteIconItem = DrawableResources.common_menu_icon_invite;
            MenuItemBinding2MenuPayIconItem = DrawableResources.common_menu_icon_pay;
            MenuItemBinding2MenuLogoutIconItem = DrawableResources.common_menu_icon_logout;
        } else {
            MenuItemBinding2MenuSettingsIconItem = 0;
            MenuItemBinding2MenuInviteIconItem = 0;
            MenuItemBinding2MenuPayIconItem = 0;
            MenuItemBinding2MenuLogoutIconItem = 0;
        }
        long avatarFlags = dirtyFlags & 0x70L;
        // The default avatar drawable is the placeholder whenever the avatar is rebound. Example:
        // if the avatar fired (0x10), 0x10 & 0x70 is non-zero, so the placeholder id is chosen and
        // the icon is reloaded from the avatar string.
        int avatarPlaceholder = avatarFlags != 0 ? DrawableResources.common_menu_default_avatar : 0;

        if (avatarFlags != 0) {
            ImageBindingAdapters.bindListIcon(this.icon, ObservableValues.getString(avatarSource), avatarPlaceholder);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.title, ObservableValues.getString(titleSource));
        }
        // Listeners and item states are pushed under the same 0x60 mask they were computed under,
        // so they always change together.
        if ((dirtyFlags & 0x60L) != 0) {
            this.thumbnail.setOnClickListener(OptionValueEditProfileListenerData);
            this.mMenuButton.setOnClickListener(OptionValueEditProfileListenerData);
            this.mItemLogout.setMenuState(ItemLogout);
            this.mItemPay.setMenuState(ItemPay);
            this.mItemInvite.setMenuState(ItemInvite);
            this.mItemSettings.setMenuState(ItemSettings);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, ObservableValues.getString(subtitleSource));
        }
        if (iconFlags != 0) {
            // setBadgeCount receives the drawable ids computed above. This block tests the same
            // iconFlags that filled them, so the zero fallbacks are never passed.
            this.mItemLogout.setBadgeCount(MenuItemBinding2MenuLogoutIconItem);
            this.mItemPay.setBadgeCount(MenuItemBinding2MenuPayIconItem);
            this.mItemInvite.setBadgeCount(MenuItemBinding2MenuInviteIconItem);
            this.mItemSettings.setBadgeCount(MenuItemBinding2MenuSettingsIconItem);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.mTitleView, ObservableValues.getString(headerSource));
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.label, ObservableValues.getString(labelSource));
        }

        // The included items run their pending bindings last, after they have received this pass's
        // BaseItem and icon values.
        ViewDataBinding.executeBindingsOn(this.mItemPay);
        ViewDataBinding.executeBindingsOn(this.mItemInvite);
        ViewDataBinding.executeBindingsOn(this.mItemSettings);
        ViewDataBinding.executeBindingsOn(this.mItemLogout);
    }
    /**
     * Sends a click to onEditProfileClicked on the last model it was given.
     */
    public static class MenuClickListener implements View.OnClickListener{
        private MenuViewModel mLessonViewModel;
        public LessonMenuBinding5.MenuClickListener setMenuViewModel(MenuViewModel value) {
            this.mLessonViewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This class attaches the listener only after setMenuViewModel got a non-null model,
            // so mLessonViewModel is set when a click arrives.
            this.mLessonViewModel.onEditProfileClicked(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.subtitle
        flag 1 (0x2L): viewModel.header
        flag 2 (0x4L): viewModel.label
        flag 3 (0x8L): viewModel.title
        flag 4 (0x10L): viewModel.avatar
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
