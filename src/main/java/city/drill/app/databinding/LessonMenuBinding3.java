/*
 * Data binding that fills the common lesson menu layout from a MyLessonsMenu view model, with
 * seven top items and two sub-items. It maps fourteen slots once, then hands each item from the
 * model to its included binding. Model and field changes only set bits in mDirtyFlags and request
 * a rebind, and executeBindings uses those bits to choose what to redo. The menu container's
 * visibility follows the report-problem item's visible observable, and all child bindings are
 * flushed at the end of each pass.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.DrawableResources;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ViewBindings;
import city.drill.app.item.BaseItem;
import city.drill.app.wordsmode.impl.program.menu.presenter.MyLessonsMenu;

public class LessonMenuBinding3
extends LessonMenuBindingBase
{
    /**
     * Describes which of the fourteen mapped slots hold included layouts; the static block fills
     * it before any instance is built.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(14);
    /**
     * Maps a view id to its slot so mapBindings can find that view without a binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ItemSelectionBinding mboundView3;
    private final MenuItemBinding mboundView31;
    private final MenuItemBinding mboundView32;
    private final NestedScrollView mboundView4;
    private final ConstraintLayout mboundView41;
    // bits 0x1-0x80: observed fields, 0x100: view model, 0x200: full rebind
    private long mDirtyFlags;
    
    static {
        // Names and layout ids pair up by position with the slots in the setIncludes call: slot 3
        // gets the common lesson menu layout, while slots 4 to 9 and slot 12 get the seven top
        // items.
        String[] layoutNames = new String[8];
        layoutNames[0] = "view_common_lesson_menu";
        layoutNames[1] = "view_lesson_menu_top_item";
        layoutNames[2] = "view_lesson_menu_top_item";
        layoutNames[3] = "view_lesson_menu_top_item";
        layoutNames[4] = "view_lesson_menu_top_item";
        layoutNames[5] = "view_lesson_menu_top_item";
        layoutNames[6] = "view_lesson_menu_top_item";
        layoutNames[7] = "view_lesson_menu_top_item";
        final int[] includedLayouts = new int[8];
        includedLayouts[0] = LayoutIds.view_common_lesson_menu;
        final int layout_view_lesson_menu_top_item = LayoutIds.view_lesson_menu_top_item;
        includedLayouts[1] = layout_view_lesson_menu_top_item;
        final int n = 2;
        includedLayouts[n] = layout_view_lesson_menu_top_item;
        final int n2 = 3;
        includedLayouts[n2] = layout_view_lesson_menu_top_item;
        final int n3 = 4;
        includedLayouts[n3] = layout_view_lesson_menu_top_item;
        final int n4 = 5;
        includedLayouts[n4] = layout_view_lesson_menu_top_item;
        final int n5 = 6;
        includedLayouts[n5] = layout_view_lesson_menu_top_item;
        final int n6 = 7;
        includedLayouts[n6] = layout_view_lesson_menu_top_item;
        // Those includes sit inside slot 1, the ConstraintLayout later kept in mboundView41.
        sIncludes.setIncludes(1, layoutNames, new int[] { 3, 4, 5, 6, 7, 8, 9, 12 }, includedLayouts);
        final String[] layoutNames2 = new String[2];
        layoutNames2[0] = "view_lesson_menu_sub_item";
        layoutNames2[1] = "view_lesson_menu_sub_item";
        final int[] array = new int[2];
        array[0] = 10;
        array[1] = 11;
        final int[] includedLayouts2 = new int[2];
        includedLayouts2[0] = LayoutIds.view_lesson_menu_sub_item;
        includedLayouts2[1] = LayoutIds.view_lesson_menu_sub_item;
        // Slots 10 and 11 are sub-item layouts inside slot 2, the LinearLayout given to the
        // superclass; the statement after this maps menu_bottom to slot 13, the Space.
        sIncludes.setIncludes(2, layoutNames2, array, includedLayouts2);
        (sViewsWithIds = new SparseIntArray()).put(ViewIds.menu_bottom, 13);
    }
    
    public LessonMenuBinding3(final DataBindingComponent bindingComponent, final View root) {
        // mapBindings scans the view tree once and returns a 14-element array indexed by slot,
        // which the private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, LessonMenuBinding3.sIncludes, LessonMenuBinding3.sViewsWithIds));
    }
    
    private LessonMenuBinding3(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // The 8 is the count of observable fields, matching cases 0 to 7 in onFieldChange; the
        // array positions follow the superclass constructor's parameter order.
        super(bindingComponent, view, 8, (MenuItemBinding2)array[8], (MenuItemBinding2)array[7], (MenuItemBinding2)array[6], (Space)array[13], (MenuItemBinding2)array[5], (MenuItemBinding2)array[4], (MenuItemBinding2)array[9], (LinearLayout)array[2], (MenuItemBinding2)array[12]);
        // Every bit is set until invalidateAll at the end narrows the flags to the full-rebind bit
        // 0x200.
        this.mDirtyFlags = -1L;
        this.mboundView3 = (ItemSelectionBinding)array[3];
        // Contained children send their rebind requests through this binding, so they are
        // refreshed within its pass.
        this.setContainedBinding(this.mboundView3);
        this.mboundView31 = (MenuItemBinding)array[10];
        this.setContainedBinding(this.mboundView31);
        this.mboundView32 = (MenuItemBinding)array[11];
        this.setContainedBinding(this.mboundView32);
        this.mboundView4 = (NestedScrollView)array[0];
        // Clears the lookup tag that mapBindings relied on; the ConstraintLayout and menu
        // container are cleared the same way.
        this.mboundView4.setTag(null);
        this.mboundView41 = (ConstraintLayout)array[1];
        this.mboundView41.setTag(null);
        this.menuContainer.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from the view later.
        this.setRootTag(view);
        // Queues the first full pass; the views stay unbound until executeBindings runs.
        this.invalidateAll();
    }
    
    /**
     * Each handler here reacts only to a whole-object notification (BindingIds._all); a
     * single-property notification returns false and requests no rebind.
     */
    private boolean onItemBadgeChanged(final MenuItemBinding2 menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onItemClickedChanged(final MenuItemBinding2 menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onItemIconChanged(final MenuItemBinding2 menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onItemSelectedChanged(final MenuItemBinding2 menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onItemSubtitleChanged(final MenuItemBinding2 menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onItemTitleChanged(final MenuItemBinding2 menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onItemVisibilityChanged(final MenuItemBinding2 menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Bit 0x10 is the only observed-field bit that executeBindings tests, through the 0x310 mask,
     * so a change to the report-problem item's visible observable refreshes the container's
     * visibility alone.
     */
    private boolean onLessonChanged(final BooleanObservable booleanObservable, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean hasPendingBindings() {
        // Own dirty bits are read under the lock before each included binding is asked; the first
        // binding with pending work returns true.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.mboundView3.hasPendingBindings()) {
            return true;
        }
        if (this.myLessonsItem.hasPendingBindings()) {
            return true;
        }
        if (this.courseItem.hasPendingBindings()) {
            return true;
        }
        if (this.learningProgramItem.hasPendingBindings()) {
            return true;
        }
        if (this.helpItem.hasPendingBindings()) {
            return true;
        }
        if (this.appearanceThemeItem.hasPendingBindings()) {
            return true;
        }
        if (this.reportProblemItem.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView31.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView32.hasPendingBindings()) {
            return true;
        }
        if (this.speedtestItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with 0x200. The full pass still redoes everything,
            // because 0x200 passes both the 0x310 and 0x300 masks.
            this.mDirtyFlags = 512L;
        }
        // Children are invalidated as well, so each does a full pass when it is flushed at the end
        // of executeBindings.
        this.mboundView3.invalidateAll();
        this.myLessonsItem.invalidateAll();
        this.courseItem.invalidateAll();
        this.learningProgramItem.invalidateAll();
        this.helpItem.invalidateAll();
        this.appearanceThemeItem.invalidateAll();
        this.reportProblemItem.invalidateAll();
        this.mboundView31.invalidateAll();
        this.mboundView32.invalidateAll();
        this.speedtestItem.invalidateAll();
        // Requests a pass; several requests made before it runs lead to a single executeBindings
        // call.
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // Routes a local field id to its handler; only id 4, registered in executeBindings for the
        // report-problem item's visible observable, is attached in this class.
        switch (n) {
            default: {
                return false;
            }
            case 7: {
                return this.onItemClickedChanged((MenuItemBinding2)o, n2);
            }
            case 6: {
                return this.onItemSelectedChanged((MenuItemBinding2)o, n2);
            }
            case 5: {
                return this.onItemVisibilityChanged((MenuItemBinding2)o, n2);
            }
            case 4: {
                return this.onLessonChanged((BooleanObservable)o, n2);
            }
            case 3: {
                return this.onItemBadgeChanged((MenuItemBinding2)o, n2);
            }
            case 2: {
                return this.onItemSubtitleChanged((MenuItemBinding2)o, n2);
            }
            case 1: {
                return this.onItemIconChanged((MenuItemBinding2)o, n2);
            }
            case 0: {
                return this.onItemTitleChanged((MenuItemBinding2)o, n2);
            }
        }
    }
    
    @Override
    public void setViewModel(final MyLessonsMenu viewModel) {
        // Stored before the dirty bit is set, so the pass that requestRebind triggers sees this
        // model.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x100L;
        }
        // Notifies listeners registered on this binding for the viewModel property.
        this.notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        // Reading and zeroing the flags in one locked step means a change made during the update
        // sets new bits and triggers another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final MyLessonsMenu viewModel = this.viewModel;
        // Example: setViewModel gives 0x100, which passes both 0x310 and 0x300, so every item is
        // refetched. A visible change gives 0x10, which passes 0x310 but not 0x300, so only the
        // report-problem item is reread and the visibility rebound.
        final long modelFlags = dirtyFlags & 0x310L;
        BaseItem firstSubItem = null;
        BaseItem secondSubItem = null;
        BooleanObservable booleanObservable = null;
        BaseItem help = null;
        BaseItem learningProgram = null;
        BaseItem course = null;
        BaseItem appearanceTheme = null;
        BaseItem myLessons = null;
        BaseItem speedtest = null;
        BaseItem reportProblem = null;
        int courseIcon = 0;
        int appearanceThemeIcon = 0;
        int myLessonsIcon = 0;
        int speedtestIcon = 0;
        int learningProgramIcon = 0;
        int helpIcon = 0;
        int reportProblemIcon = 0;
        if (modelFlags != 0L) {
            // The menu items are read only when the model changed or a full rebind is due;
            // otherwise these locals stay null, and the block that applies them is skipped by the
            // same mask.
            if ((dirtyFlags & 0x300L) != 0x0L && viewModel != null) {
                firstSubItem = viewModel.getFirstSubItem();
                secondSubItem = viewModel.getSecondSubItem();
                help = viewModel.getHelpItem();
                learningProgram = viewModel.getLearningProgramItem();
                course = viewModel.getCourseItem();
                appearanceTheme = viewModel.getAppearanceThemeItem();
                myLessons = viewModel.getMyLessonsItem();
                speedtest = viewModel.getSpeedtestItem();
            }
            // The report-problem item is reread on every model pass, since its visible observable
            // controls the menu container.
            if (viewModel != null) {
                reportProblem = viewModel.getReportProblemItem();
            }
            else {
                reportProblem = null;
            }
            if (reportProblem != null) {
                booleanObservable = reportProblem.visible;
            }
            // Slot 4 is re-registered on each pass so the listener follows the current item; a
            // null observable drops the previous listener.
            this.updateRegistration(4, booleanObservable);
        }
        // Drawable ids are constants, so they are loaded only on a full rebind (0x200).
        if ((dirtyFlags & 0x200L) != 0x0L) {
            courseIcon = DrawableResources.lesson_menu_icon_course;
            appearanceThemeIcon = DrawableResources.common_menu_icon_appearance_theme;
            myLessonsIcon = DrawableResources.grammar_menu_icon_my_lessons;
            speedtestIcon = DrawableResources.lesson_menu_icon_speedtest;
            learningProgramIcon = DrawableResources.common_menu_icon_learning_program;
            reportProblemIcon = DrawableResources.common_menu_icon_report_problem;
            helpIcon = DrawableResources.common_menu_icon_help;
        }
        // On a full rebind each top item gets its drawable id through setBadgeCount, and window
        // insets are applied once to the scroll view.
        if ((dirtyFlags & 0x200L) != 0x0L) {
            this.appearanceThemeItem.setBadgeCount(appearanceThemeIcon);
            this.helpItem.setBadgeCount(helpIcon);
            this.learningProgramItem.setBadgeCount(learningProgramIcon);
            ViewBindings.applyWindowInsets(this.mboundView4, null, null, null, Boolean.FALSE, null, null, null, null);
            this.courseItem.setBadgeCount(courseIcon);
            this.myLessonsItem.setBadgeCount(myLessonsIcon);
            this.reportProblemItem.setBadgeCount(reportProblemIcon);
            this.speedtestItem.setBadgeCount(speedtestIcon);
        }
        // Hands the items to the child bindings when the model changed or on a full rebind; with a
        // null model every child receives null.
        if ((dirtyFlags & 0x300L) != 0x0L) {
            this.appearanceThemeItem.setMenuState(appearanceTheme);
            this.helpItem.setMenuState(help);
            this.learningProgramItem.setMenuState(learningProgram);
            this.mboundView3.setData(viewModel);
            this.mboundView31.setItem(firstSubItem);
            this.mboundView32.setItem(secondSubItem);
            this.courseItem.setMenuState(course);
            this.myLessonsItem.setMenuState(myLessons);
            this.reportProblemItem.setMenuState(reportProblem);
            this.speedtestItem.setMenuState(speedtest);
        }
        // The menu container's visibility tracks the report-problem item's visible observable,
        // which is null when there is no model or no such item.
        if (modelFlags != 0x0L) {
            BindingAdapters.bindVisibility(this.menuContainer, booleanObservable);
        }
        // Children are flushed now so the values set above appear in this pass instead of a later
        // one.
        ViewDataBinding.executeBindingsOn(this.mboundView3);
        ViewDataBinding.executeBindingsOn(this.myLessonsItem);
        ViewDataBinding.executeBindingsOn(this.courseItem);
        ViewDataBinding.executeBindingsOn(this.learningProgramItem);
        ViewDataBinding.executeBindingsOn(this.helpItem);
        ViewDataBinding.executeBindingsOn(this.appearanceThemeItem);
        ViewDataBinding.executeBindingsOn(this.reportProblemItem);
        ViewDataBinding.executeBindingsOn(this.mboundView31);
        ViewDataBinding.executeBindingsOn(this.mboundView32);
        ViewDataBinding.executeBindingsOn(this.speedtestItem);
    }
}
