/*
 * Binds a scrolling menu screen to a ShellMenuPresenter: a shared lesson menu include and four
 * item rows, each fed one BaseItem from the presenter and a fixed drawable id. This binding owns
 * the included child bindings. invalidateAll and hasPendingBindings cascade to them, and every
 * executeBindings pass ends by running their bindings. Bit 16 (new presenter) and bit 32 (full
 * rebind) drive the work here. The drawable ids and the window-inset call run only on a full
 * rebind, while the items are refetched on either bit.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.DrawableResources;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.ViewBindings;
import city.drill.app.item.BaseItem;
import city.drill.app.progress.viewmodel.ShellMenuPresenter;

public class LessonMenuBinding extends ButtonRowBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;
    private final NestedScrollView scrollView;
    private final ConstraintLayout rootLayout;
    private final ItemSelectionBinding commonLessonMenu;
    /**
     * Bits: 1 to 8 come from the four field slots, 16 from setViewModel, 32 from invalidateAll.
     */
    private long dirtyFlags;

    static {
        // Eight slots: 0 scroll view, 1 root layout, 2 the common menu include, 3 to 6 the four
        // top-item includes, 7 the menu_bottom space.
        INCLUDES = new ViewDataBinding.IncludedLayouts(8);
        // All five includes sit under the view in slot 1. The four rows share one layout, but each
        // gets its own binding in its own slot.
        INCLUDES.setIncludes(1, new String[]{"view_common_lesson_menu", "view_lesson_menu_top_item", "view_lesson_menu_top_item", "view_lesson_menu_top_item", "view_lesson_menu_top_item"}, new int[]{2, 3, 4, 5, 6}, new int[]{LayoutIds.view_common_lesson_menu, LayoutIds.view_lesson_menu_top_item, LayoutIds.view_lesson_menu_top_item, LayoutIds.view_lesson_menu_top_item, LayoutIds.view_lesson_menu_top_item});
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(ViewIds.menu_bottom, 7);
    }

    public LessonMenuBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_ID_MAP));
    }

    private LessonMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 5, 4, 7, 6 and 3 go to the superclass in the order its constructor takes them, not
        // in layout order.
        super(bindingComponent, root, 4, (MenuItemBinding2) bindings[5], (MenuItemBinding2) bindings[4], (Space) bindings[7], (MenuItemBinding2) bindings[6], (MenuItemBinding2) bindings[3]);
        this.dirtyFlags = -1L;
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.commonLessonMenu = (ItemSelectionBinding) bindings[2];
        // Makes this binding the container of the common menu, so the child's rebind requests go
        // through this parent.
        setContainedBinding(this.commonLessonMenu);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeBottomItem(MenuItemBinding bottomItem, int changeId) {
        if (changeId != BindingIds.change) {
            return false;
        }
        synchronized (this) {
            // Bit 8; see onFieldChange for how these item bits are used.
            this.dirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeTopItemB(MenuItemBinding topItemB, int changeId) {
        if (changeId != BindingIds.change) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeTopItemA(MenuItemBinding topItemA, int changeId) {
        if (changeId != BindingIds.change) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeCommonItem(MenuItemBinding commonItem, int changeId) {
        if (changeId != BindingIds.change) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z = false;
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                z = true;
            }
        }
        if (z) {
            return true;
        }
        // Counts pending work anywhere in the tree: this binding's own bits first, then each child
        // binding in turn.
        if (this.commonLessonMenu.hasPendingBindings() || this.fourthButton.hasPendingBindings() || this.secondButton.hasPendingBindings() || this.firstButton.hasPendingBindings() || this.thirdButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 32;
        }
        // Each child is invalidated before the rebind request, so the pass that follows finds all
        // of them dirty and the executeBindingsOn calls rebind them fully.
        this.commonLessonMenu.invalidateAll();
        this.fourthButton.invalidateAll();
        this.secondButton.invalidateAll();
        this.firstButton.invalidateAll();
        this.thirdButton.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int changeId) {
        // Slots 0 to 3 map to bits 1, 2, 4 and 8. executeBindings tests only the 16 and 32 masks,
        // so a pass with only these bits just runs the child bindings.
        switch (localFieldId) {
            case 0:
                return onChangeCommonItem((MenuItemBinding) object, changeId);
            case 1:
                return onChangeTopItemA((MenuItemBinding) object, changeId);
            case 2:
                return onChangeTopItemB((MenuItemBinding) object, changeId);
            case 3:
                return onChangeBottomItem((MenuItemBinding) object, changeId);
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(ShellMenuPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(BindingIds.all);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        BaseItem bottomItemSchedule;
        BaseItem bottomItemReport;
        BaseItem bottomItemHelp;
        BaseItem topItemTheme;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ShellMenuPresenter shellMenuPresenter = this.viewModel;
        // Example: setViewModel gives 16, and 48 & 16 is nonzero, so with a non-null presenter all
        // four items are refetched. A null presenter leaves all four null, and the rows still
        // receive them below.
        if ((48 & dirtyFlags) == 0 || shellMenuPresenter == null) {
            bottomItemSchedule = null;
            bottomItemReport = null;
            bottomItemHelp = null;
            topItemTheme = null;
        } else {
            bottomItemReport = shellMenuPresenter.getReportProblemItem();
            bottomItemHelp = shellMenuPresenter.getHelpItem();
            topItemTheme = shellMenuPresenter.getAppearanceThemeItem();
            bottomItemSchedule = shellMenuPresenter.getScheduleItem();
        }
        int bottomItemHelpIconId = 0;
        int bottomItemReportIconId = 0;
        int bottomItemScheduleIconId = 0;
        int topItemThemeIconId = 0;
        // Example: the same pass with 16 alone leaves the four ids at 0, and the setBadgeCount
        // block below is skipped.
        if ((dirtyFlags & 32) != 0) {
            topItemThemeIconId = DrawableResources.common_menu_icon_appearance_theme;
            bottomItemReportIconId = DrawableResources.common_menu_icon_report_problem;
            bottomItemHelpIconId = DrawableResources.common_menu_icon_help;
            bottomItemScheduleIconId = DrawableResources.shell_menu_icon_schedule;
        }
        if ((32 & dirtyFlags) != 0) {
            this.firstButton.setBadgeCount(topItemThemeIconId);
            this.secondButton.setBadgeCount(bottomItemHelpIconId);
            // Only the fourth argument is set, to FALSE; the rest are passed as null.
            ViewBindings.applyWindowInsets(this.scrollView, null, null, null, Boolean.FALSE, null, null, null, null);
            this.thirdButton.setBadgeCount(bottomItemReportIconId);
            this.fourthButton.setBadgeCount(bottomItemScheduleIconId);
        }
        if ((dirtyFlags & 48) != 0) {
            this.firstButton.setMenuState(topItemTheme);
            this.secondButton.setMenuState(bottomItemHelp);
            // The common menu gets the whole presenter, while each row gets one item.
            this.commonLessonMenu.setData(shellMenuPresenter);
            this.thirdButton.setMenuState(bottomItemReport);
            this.fourthButton.setMenuState(bottomItemSchedule);
        }
        // Children run their own pending bindings in every pass, whether or not this binding had
        // any bits set.
        ViewDataBinding.executeBindingsOn(this.commonLessonMenu);
        ViewDataBinding.executeBindingsOn(this.fourthButton);
        ViewDataBinding.executeBindingsOn(this.secondButton);
        ViewDataBinding.executeBindingsOn(this.firstButton);
        ViewDataBinding.executeBindingsOn(this.thirdButton);
    }
}
