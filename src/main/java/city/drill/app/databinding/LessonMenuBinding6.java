/*
 * Binds a WriteMenuPresenter to a scrolling menu built from included layouts: a top selection
 * binding, seven top items held by the base class, and two sub items inside itemsLayout. Setting
 * the presenter builds each item from it and hands the item to the matching child binding. Item
 * six's checkedState is observed and drives bindContainer on itemsLayout. Each input sets one bit
 * of mDirtyFlags, which executeBindings tests against masks to decide what to rebuild; it then
 * always runs the pending bindings of all ten child bindings. invalidateAll resets every child as
 * well, and hasPendingBindings consults each of them.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BR;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ViewBindings;
import city.drill.app.item.BaseItem;
import city.drill.app.write.menu.WriteMenuPresenter;

public class LessonMenuBinding6 extends WriteMenuBinding {

    /**
     * Both are filled in by the static block at the end, which the language runs before any
     * constructor calls mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final NestedScrollView mScrollView;
    @NonNull
    private final ConstraintLayout mContainer;
    /**
     * The included common menu layout in slot 3; it receives the presenter itself through setData.
     */
    @NonNull
    private final ItemSelectionBinding mTopItemBinding;
    /**
     * The two sub item bindings in slots 10 and 11, included inside itemsLayout (slot 2).
     */
    @NonNull
    private final MenuItemBinding mSubItemBinding1;
    @NonNull
    private final MenuItemBinding mSubItemBinding2;

    public LessonMenuBinding6(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: 0 is the scroll view, 1 the container, 2 itemsLayout, 3 to 12 the
        // included bindings, and 13 the Space found by its menu_bottom id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LessonMenuBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares eight observable slots. The seven included item bindings, the Space and
        // itemsLayout go to the base class, which exposes them as itemOne to itemSeven and
        // itemsLayout; its parameter order fixes which slot becomes which name.
        super(bindingComponent, root, 8
            , (MenuItemBinding2) bindings[8]
            , (MenuItemBinding2) bindings[7]
            , (MenuItemBinding2) bindings[6]
            , (Space) bindings[13]
            , (MenuItemBinding2) bindings[5]
            , (MenuItemBinding2) bindings[4]
            , (MenuItemBinding2) bindings[9]
            , (LinearLayout) bindings[2]
            , (MenuItemBinding2) bindings[12]
            );
        this.mScrollView = (NestedScrollView) bindings[0];
        this.mScrollView.setTag(null);
        this.mContainer = (ConstraintLayout) bindings[1];
        this.mContainer.setTag(null);
        this.mTopItemBinding = (ItemSelectionBinding) bindings[3];
        // Marks the child as contained in this binding, so the library forwards the child's rebind
        // requests to this binding.
        setContainedBinding(mTopItemBinding);
        this.mSubItemBinding1 = (MenuItemBinding) bindings[10];
        setContainedBinding(mSubItemBinding1);
        this.mSubItemBinding2 = (MenuItemBinding) bindings[11];
        setContainedBinding(mSubItemBinding2);
        this.itemsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own flags first, then each of the ten child bindings in turn;
            // the first one with pending work ends the check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mTopItemBinding.hasPendingBindings()) {
            return true;
        }
        if (itemFive.hasPendingBindings()) {
            return true;
        }
        if (itemFour.hasPendingBindings()) {
            return true;
        }
        if (itemThree.hasPendingBindings()) {
            return true;
        }
        if (itemTwo.hasPendingBindings()) {
            return true;
        }
        if (itemOne.hasPendingBindings()) {
            return true;
        }
        if (itemSix.hasPendingBindings()) {
            return true;
        }
        if (mSubItemBinding1.hasPendingBindings()) {
            return true;
        }
        if (mSubItemBinding2.hasPendingBindings()) {
            return true;
        }
        if (itemSeven.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 lies in the 0x310, 0x300 and 0x200 masks, so it rebuilds all items and
                // also sets the icons and window insets, which no other bit does. Each child is
                // invalidated too, because its flags are separate from these.
                mDirtyFlags = 0x200L;
        }
        mTopItemBinding.invalidateAll();
        itemFive.invalidateAll();
        itemFour.invalidateAll();
        itemThree.invalidateAll();
        itemTwo.invalidateAll();
        itemOne.invalidateAll();
        itemSix.invalidateAll();
        mSubItemBinding1.invalidateAll();
        mSubItemBinding2.invalidateAll();
        itemSeven.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 3 and 5 to 7 are included MenuItemBinding2 items, and slot 4 is the
        // checkedState observable registered in executeBindings. Each handler sets the bit 1 <<
        // slot on a whole-object change.
        switch (localFieldId) {
        case 0 :
            return onChangeTopItemFlag0(((MenuItemBinding2) object), fieldId);
        case 1 :
            return onChangeTopItemFlag1(((MenuItemBinding2) object), fieldId);
        case 2 :
            return onChangeTopItemFlag2(((MenuItemBinding2) object), fieldId);
        case 3 :
            return onChangeTopItemFlag3(((MenuItemBinding2) object), fieldId);
        case 4 :
            return onChangeSubItemFlag(((BooleanObservable) object), fieldId);
        case 5 :
            return onChangeTopItemFlag5(((MenuItemBinding2) object), fieldId);
        case 6 :
            return onChangeTopItemFlag6(((MenuItemBinding2) object), fieldId);
        case 7 :
            return onChangeTopItemFlag7(((MenuItemBinding2) object), fieldId);
        }
        return false;
    }
    /**
     * The bits set by the item handlers (0x1 to 0x8, 0x20, 0x40 and 0x80) are not in any mask
     * tested by executeBindings, so such a change leads to a pass in which only the children's
     * pending bindings run.
     */
    private boolean onChangeTopItemFlag7(MenuItemBinding2 TopItemFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopItemFlag2(MenuItemBinding2 TopItemFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopItemFlag0(MenuItemBinding2 TopItemFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopItemFlag1(MenuItemBinding2 TopItemFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is only in the 0x310 mask, so item six is rebuilt and the container is rebound, but
     * no item's menu state is reassigned.
     */
    private boolean onChangeSubItemFlag(BooleanObservable Flag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopItemFlag3(MenuItemBinding2 TopItemFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopItemFlag6(MenuItemBinding2 TopItemFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopItemFlag5(MenuItemBinding2 TopItemFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable WriteMenuPresenter ViewModel) {
        // Bit 0x100 selects the 0x310 and 0x300 masks but not 0x200, so a new presenter rebuilds
        // every item without resetting the icons or insets.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes and clears the flags under the lock, so a change made during the pass
            // schedules another one.
            mDirtyFlags = 0;
        }
        BooleanObservable FlagVisible6Android = null;
        BaseItem TopItemBuildItemFive = null;
        WriteMenuPresenter ViewModel = mViewModel;
        BaseItem SubItemBuildSubItemOn = null;
        BaseItem TopItemBuildItemTwo = null;
        BaseItem TopItemBuildItemThre = null;
        BaseItem TopItemBuildItemFour = null;
        BaseItem TopItemBuildItemOne = null;
        BaseItem TopItemBuildItemSeve = null;
        BaseItem SubItemBuildSubItemTw = null;
        BaseItem TopItemBuildItemSix = null;

        int TopItemIconFiveGetBadgeCo = 0;
        int TopItemIconTwoGetBadgeCount = 0;
        int TopItemIconThreeGetBadgeCou = 0;
        int TopItemIconFourGetBadgeCount = 0;
        int TopItemIconOneGetBadgeCount = 0;
        int TopItemIconSevenGetBadgeCou = 0;
        int TopItemIconSixGetBadgeCount = 0;
        // Example: flags of 0x10 from a checkedState change enter this block but skip the 0x300
        // branch, so buildItemSix is the only build call that runs.
        if ((dirtyFlags & 0x310L) != 0) {

                if ((dirtyFlags & 0x300L) != 0) {
                    if (ViewModel != null) {
                        // Runs only when there is a presenter; without one every item stays null,
                        // and each child below is given null.
                        SubItemBuildSubItemOn = ViewModel.buildSubItemOne();
                        SubItemBuildSubItemTw = ViewModel.buildSubItemTwo();
                        TopItemBuildItemTwo = ViewModel.buildItemTwo();
                        TopItemBuildItemThre = ViewModel.buildItemThree();
                        TopItemBuildItemFour = ViewModel.buildItemFour();
                        TopItemBuildItemOne = ViewModel.buildItemOne();
                        TopItemBuildItemFive = ViewModel.buildItemFive();
                        TopItemBuildItemSeve = ViewModel.buildItemSeven();
                    }
                }
            if (ViewModel != null) {
                // Called on every pass that touches 0x310, including one caused only by a
                // checkedState change, so that item six's checkedState is re-read and
                // re-registered on slot 4.
                TopItemBuildItemSix = ViewModel.buildItemSix();
            }
            if (TopItemBuildItemSix != null) {
                FlagVisible6Android = TopItemBuildItemSix.checkedState;
            }
            // Passing null unregisters slot 4, as happens when there is no presenter or item six
            // is null.
            updateRegistration(4  , FlagVisible6Android);


        }
        if ((dirtyFlags & 0x200L) != 0) {
            // These are fixed drawable resource ids, so they are assigned only on a full
            // invalidation (bit 0x200).
            TopItemIconFourGetBadgeCount = city.drill.app.R.drawable.lesson_menu_icon_course;
            TopItemIconOneGetBadgeCount = city.drill.app.R.drawable.common_menu_icon_appearance_theme;
            TopItemIconFiveGetBadgeCo = city.drill.app.R.drawable.grammar_menu_icon_my_lessons;
            TopItemIconSevenGetBadgeCou = city.drill.app.R.drawable.lesson_menu_icon_speedtest;
            TopItemIconThreeGetBadgeCou = city.drill.app.R.drawable.common_menu_icon_learning_program;
            TopItemIconSixGetBadgeCount = city.drill.app.R.drawable.common_menu_icon_report_problem;
            TopItemIconTwoGetBadgeCount = city.drill.app.R.drawable.common_menu_icon_help;
        }
        if ((dirtyFlags & 0x200L) != 0) {
            this.itemOne.setBadgeCount(TopItemIconOneGetBadgeCount);
            this.itemTwo.setBadgeCount(TopItemIconTwoGetBadgeCount);
            this.itemThree.setBadgeCount(TopItemIconThreeGetBadgeCou);
            // Window insets are applied to the scroll view with the other one-time setup under
            // 0x200, not on data changes.
            ViewBindings.applyWindowInsets(this.mScrollView, null, null, null, Boolean.FALSE, null, null, null, null);
            this.itemFour.setBadgeCount(TopItemIconFourGetBadgeCount);
            this.itemFive.setBadgeCount(TopItemIconFiveGetBadgeCo);
            this.itemSix.setBadgeCount(TopItemIconSixGetBadgeCount);
            this.itemSeven.setBadgeCount(TopItemIconSevenGetBadgeCou);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            this.itemOne.setMenuState(TopItemBuildItemOne);
            this.itemTwo.setMenuState(TopItemBuildItemTwo);
            this.itemThree.setMenuState(TopItemBuildItemThre);
            // The top binding receives the presenter itself rather than a built item.
            this.mTopItemBinding.setData(ViewModel);
            this.mSubItemBinding1.setItem(SubItemBuildSubItemOn);
            this.mSubItemBinding2.setItem(SubItemBuildSubItemTw);
            this.itemFour.setMenuState(TopItemBuildItemFour);
            this.itemFive.setMenuState(TopItemBuildItemFive);
            this.itemSix.setMenuState(TopItemBuildItemSix);
            this.itemSeven.setMenuState(TopItemBuildItemSeve);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // Runs for 0x10, 0x100 and 0x200, because any of them can change item six's
            // checkedState object or its value.
            BindingAdapters.bindContainer(this.itemsLayout, FlagVisible6Android);
        }
        // These calls are unconditional, so each child's own pending changes are flushed in this
        // same pass, after the values above were pushed to it.
        ViewDataBinding.executeBindingsOn(mTopItemBinding);
        ViewDataBinding.executeBindingsOn(itemFive);
        ViewDataBinding.executeBindingsOn(itemFour);
        ViewDataBinding.executeBindingsOn(itemThree);
        ViewDataBinding.executeBindingsOn(itemTwo);
        ViewDataBinding.executeBindingsOn(itemOne);
        ViewDataBinding.executeBindingsOn(itemSix);
        ViewDataBinding.executeBindingsOn(mSubItemBinding1);
        ViewDataBinding.executeBindingsOn(mSubItemBinding2);
        ViewDataBinding.executeBindingsOn(itemSeven);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flags 0-3, 5-7: included top menu items
        flag 4 (0x10L): viewModel.buildItemSix().checkedState
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
    static {
        // Fourteen entries, matching the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // Container slot 1 includes the common menu layout at slot 3 and seven top item layouts at
        // slots 4 to 9 and 12; the name, slot and layout arrays line up by index.
        sIncludes.setIncludes(1, new String[]{"view_common_lesson_menu", "view_lesson_menu_top_item", "view_lesson_menu_top_item", "view_lesson_menu_top_item", "view_lesson_menu_top_item", "view_lesson_menu_top_item", "view_lesson_menu_top_item", "view_lesson_menu_top_item"},
            new int[]{3, 4, 5, 6, 7, 8, 9, 12},
            new int[]{city.drill.app.R.layout.view_common_lesson_menu,
                      city.drill.app.R.layout.view_lesson_menu_top_item, city.drill.app.R.layout.view_lesson_menu_top_item, city.drill.app.R.layout.view_lesson_menu_top_item, city.drill.app.R.layout.view_lesson_menu_top_item, city.drill.app.R.layout.view_lesson_menu_top_item, city.drill.app.R.layout.view_lesson_menu_top_item, city.drill.app.R.layout.view_lesson_menu_top_item});
        // itemsLayout (slot 2) includes the two sub item layouts at slots 10 and 11.
        sIncludes.setIncludes(2, new String[]{"view_lesson_menu_sub_item", "view_lesson_menu_sub_item"}, new int[]{10, 11},
            new int[]{city.drill.app.R.layout.view_lesson_menu_sub_item, city.drill.app.R.layout.view_lesson_menu_sub_item});
        sViewsWithIds = new SparseIntArray();
        // The Space has no binding tag, so it is found by its id and placed in slot 13.
        sViewsWithIds.put(city.drill.app.R.id.menu_bottom, 13);
    }
}
