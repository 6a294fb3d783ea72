/*
 * Data binding that fills a lesson menu layout from a GrammarLessonMenu view model. It maps
 * sixteen views and included bindings once, then passes each menu item from the model into its
 * included top-item or sub-item binding. Setters and observed-field callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes those bits and picks which groups
 * of work to redo. The menu container's visibility follows the report-problem item's visible
 * observable, and every child binding is flushed at the end of each pass.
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
import city.drill.app.menu.grammar.lesson.GrammarLessonMenu;
import city.drill.app.item.BaseItem;

public class CommonLessonMenuBinding
extends GrammarMenuBinding
{
    /**
     * Describes the included layouts among the sixteen mapped slots; the static block fills it so
     * mapBindings knows which slots hold child bindings rather than plain views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(16);
    /**
     * Lets mapBindings find a view by its resource id rather than by tag; the static block fills
     * it with a single entry.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ItemSelectionBinding mboundView3;
    private final MenuItemBinding mboundView31;
    private final MenuItemBinding mboundView32;
    private final NestedScrollView mboundView4;
    private final ConstraintLayout mboundView41;
    // bits 0x1-0x200: observed fields, 0x400: view model, 0x800: full rebind
    private long mDirtyFlags;
    
    static {
        // Names and layout ids pair up by position with the target slots in the setIncludes call
        // below: slot 3 gets the common lesson menu layout, while slots 4 to 11 and slot 14 get
        // the nine top items.
        String[] layoutNames = new String[10];
        layoutNames[0] = "view_common_lesson_menu";
        layoutNames[1] = "view_lesson_menu_top_item";
        layoutNames[2] = "view_lesson_menu_top_item";
        layoutNames[3] = "view_lesson_menu_top_item";
        layoutNames[4] = "view_lesson_menu_top_item";
        layoutNames[5] = "view_lesson_menu_top_item";
        layoutNames[6] = "view_lesson_menu_top_item";
        layoutNames[7] = "view_lesson_menu_top_item";
        layoutNames[8] = "view_lesson_menu_top_item";
        layoutNames[9] = "view_lesson_menu_top_item";
        final int[] includedLayouts = new int[10];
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
        final int n7 = 8;
        includedLayouts[n7] = layout_view_lesson_menu_top_item;
        final int n8 = 9;
        includedLayouts[n8] = layout_view_lesson_menu_top_item;
        // Registers those includes as children of slot 1, the ConstraintLayout later held in
        // mboundView41.
        sIncludes.setIncludes(1, layoutNames, new int[] { 3, 4, 5, 6, 7, 8, 9, 10, 11, 14 }, includedLayouts);
        final String[] layoutNames2 = new String[2];
        layoutNames2[0] = "view_lesson_menu_sub_item";
        layoutNames2[1] = "view_lesson_menu_sub_item";
        final int[] array = new int[2];
        array[0] = 12;
        array[1] = 13;
        final int[] includedLayouts2 = new int[2];
        includedLayouts2[0] = LayoutIds.view_lesson_menu_sub_item;
        includedLayouts2[1] = LayoutIds.view_lesson_menu_sub_item;
        // Slots 12 and 13 are sub-item layouts inside slot 2, the LinearLayout passed to the
        // superclass; the next statement then maps the menu_bottom id to slot 15, the Space.
        sIncludes.setIncludes(2, layoutNames2, array, includedLayouts2);
        (sViewsWithIds = new SparseIntArray()).put(ViewIds.menu_bottom, 15);
    }
    
    public CommonLessonMenuBinding(final DataBindingComponent bindingComponent, final View root) {
        // mapBindings walks the view tree once and returns a 16-element array indexed by slot,
        // which the private constructor unpacks by position.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, CommonLessonMenuBinding.sIncludes, CommonLessonMenuBinding.sViewsWithIds));
    }
    
    private CommonLessonMenuBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // The 10 is the number of observable fields this binding can track, matching cases 0 to 9
        // in onFieldChange; the slot order of the other arguments follows the superclass
        // constructor's parameters.
        super(bindingComponent, view, 10, (MenuTopItemBinding)array[10], (MenuTopItemBinding)array[9], (MenuTopItemBinding)array[8], (MenuTopItemBinding)array[5], (Space)array[15], (MenuTopItemBinding)array[7], (MenuTopItemBinding)array[6], (MenuTopItemBinding)array[11], (LinearLayout)array[2], (MenuTopItemBinding)array[14], (MenuTopItemBinding)array[4]);
        // All bits start set; invalidateAll at the end of the constructor narrows them to the
        // full-rebind bit.
        this.mDirtyFlags = -1L;
        this.mboundView3 = (ItemSelectionBinding)array[3];
        // Marking each included binding as contained routes its rebind requests through this
        // binding, so children are refreshed as part of this binding's pass.
        this.setContainedBinding(this.mboundView3);
        this.mboundView31 = (MenuItemBinding)array[12];
        this.setContainedBinding(this.mboundView31);
        this.mboundView32 = (MenuItemBinding)array[13];
        this.setContainedBinding(this.mboundView32);
        this.mboundView4 = (NestedScrollView)array[0];
        // Clears the tag that mapBindings used to locate the view; the ConstraintLayout and the
        // menu container get the same treatment.
        this.mboundView4.setTag(null);
        this.mboundView41 = (ConstraintLayout)array[1];
        this.mboundView41.setTag(null);
        this.menuContainer.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        this.setRootTag(view);
        // Schedules the first full pass; nothing is written to the views until executeBindings
        // runs.
        this.invalidateAll();
    }
    
    /**
     * Like every handler below, it reacts only to whole-object notifications (BindingIds._all). A
     * notification for a single property returns false, so no rebind is requested for it.
     */
    private boolean onItemBadgeChanged(final MenuTopItemBinding menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onItemEnabledChanged(final MenuTopItemBinding menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onItemIconChanged(final MenuTopItemBinding menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onItemSelectedChanged(final MenuTopItemBinding menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onItemSubtitleChanged(final MenuTopItemBinding menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onItemTextChanged(final MenuTopItemBinding menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onItemTitleChanged(final MenuTopItemBinding menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onItemVisibilityChanged(final MenuTopItemBinding menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Bit 0x20 is the one observed-field bit that executeBindings tests, through the 0xC20 mask. A
     * change to the report-problem item's visible observable therefore reruns the visibility
     * binding without refetching the other items.
     */
    private boolean onLessonChanged(final BooleanObservable booleanObservable, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onLessonClickedChanged(final MenuTopItemBinding menuTopItemBinding, final int n) {
        if (n == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own dirty bits under the lock first, then asks each included
        // binding in turn; the first one with pending work ends the search.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.mboundView3.hasPendingBindings()) {
            return true;
        }
        if (this.videoItem.hasPendingBindings()) {
            return true;
        }
        if (this.lessonDescriptionItem.hasPendingBindings()) {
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
            // Assigning rather than OR-ing drops any pending observed bits. The full pass still
            // covers them, because 0x800 passes both the 0xC20 and 0xC00 masks in executeBindings.
            this.mDirtyFlags = 2048L;
        }
        // Each included binding is invalidated too, so it does its own full pass when it is
        // flushed at the end of this binding's executeBindings.
        this.mboundView3.invalidateAll();
        this.videoItem.invalidateAll();
        this.lessonDescriptionItem.invalidateAll();
        this.myLessonsItem.invalidateAll();
        this.courseItem.invalidateAll();
        this.learningProgramItem.invalidateAll();
        this.helpItem.invalidateAll();
        this.appearanceThemeItem.invalidateAll();
        this.reportProblemItem.invalidateAll();
        this.mboundView31.invalidateAll();
        this.mboundView32.invalidateAll();
        this.speedtestItem.invalidateAll();
        // Schedules executeBindings; repeated requests before it runs are merged into one pass.
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // Maps the local field id given to updateRegistration to its handler; in this class only
        // id 5 is registered, in executeBindings, for the report-problem item's visible
        // observable.
        switch (n) {
            default: {
                return false;
            }
            case 9: {
                return this.onLessonClickedChanged((MenuTopItemBinding)o, n2);
            }
            case 8: {
                return this.onItemTextChanged((MenuTopItemBinding)o, n2);
            }
            case 7: {
                return this.onItemEnabledChanged((MenuTopItemBinding)o, n2);
            }
            case 6: {
                return this.onItemSelectedChanged((MenuTopItemBinding)o, n2);
            }
            case 5: {
                return this.onLessonChanged((BooleanObservable)o, n2);
            }
            case 4: {
                return this.onItemVisibilityChanged((MenuTopItemBinding)o, n2);
            }
            case 3: {
                return this.onItemBadgeChanged((MenuTopItemBinding)o, n2);
            }
            case 2: {
                return this.onItemSubtitleChanged((MenuTopItemBinding)o, n2);
            }
            case 1: {
                return this.onItemIconChanged((MenuTopItemBinding)o, n2);
            }
            case 0: {
                return this.onItemTitleChanged((MenuTopItemBinding)o, n2);
            }
        }
    }
    
    @Override
    public void setViewModel(final GrammarLessonMenu viewModel) {
        // The field is written before the dirty bit is set, so the pass started by requestRebind
        // reads the new model.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x400L;
        }
        // Notifies listeners registered on this binding for the viewModel property.
        this.notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        // Takes and clears the dirty bits in one locked step. Changes that arrive while the views
        // are being updated then set fresh bits and lead to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final GrammarLessonMenu viewModel = this.viewModel;
        // Example: setViewModel alone leaves 0x400, so modelFlags is 0x400 and all items are
        // refetched. A visible change alone leaves 0x20, so only the report-problem item and the
        // visibility are redone. The first pass after invalidateAll has 0x800, which passes every
        // mask.
        final long modelFlags = dirtyFlags & 0xC20L;
        BaseItem lessonDescription = null;
        BooleanObservable booleanObservable = null;
        BaseItem firstSubItem = null;
        BaseItem secondSubItem = null;
        BaseItem help = null;
        BaseItem learningProgram = null;
        BaseItem course = null;
        BaseItem appearanceTheme = null;
        BaseItem myLessons = null;
        BaseItem speedtest = null;
        BaseItem video = null;
        BaseItem reportProblem = null;
        int courseIcon = 0;
        int appearanceThemeIcon = 0;
        int myLessonsIcon = 0;
        int videoIcon = 0;
        int speedtestIcon = 0;
        int learningProgramIcon = 0;
        int lessonDescriptionIcon = 0;
        int reportProblemIcon = 0;
        int helpIcon = 0;
        if (modelFlags != 0L) {
            // Items are fetched only when the model was set or a full rebind is due. On a
            // visible-only pass these locals stay null, and the block that applies them tests the
            // same 0xC00 mask, so they go unused.
            if ((dirtyFlags & 0xC00L) != 0x0L && viewModel != null) {
                lessonDescription = viewModel.getLessonDescriptionItem();
                firstSubItem = viewModel.getFirstSubItem();
                secondSubItem = viewModel.getSecondSubItem();
                help = viewModel.getHelpItem();
                learningProgram = viewModel.getLearningProgramItem();
                course = viewModel.getCourseItem();
                appearanceTheme = viewModel.getAppearanceThemeItem();
                myLessons = viewModel.getMyLessonsItem();
                speedtest = viewModel.getSpeedtestItem();
                video = viewModel.getVideoItem();
            }
            // The report-problem item is read on any model pass, including visible-only ones,
            // because its visible observable drives the menu container.
            if (viewModel != null) {
                reportProblem = viewModel.getReportProblemItem();
            }
            else {
                reportProblem = null;
            }
            if (reportProblem != null) {
                booleanObservable = reportProblem.visible;
            }
            // Registering slot 5 on each pass moves the listener to the current item's observable;
            // passing null drops the old listener, so a null model or item stops further
            // visibility callbacks.
            this.updateRegistration(5, booleanObservable);
        }
        // Fixed drawable resource ids are loaded only on a full rebind (0x800), since they never
        // depend on the model.
        if ((dirtyFlags & 0x800L) != 0x0L) {
            courseIcon = DrawableResources.lesson_menu_icon_course;
            appearanceThemeIcon = DrawableResources.common_menu_icon_appearance_theme;
            myLessonsIcon = DrawableResources.grammar_menu_icon_my_lessons;
            videoIcon = DrawableResources.grammar_menu_icon_video;
            speedtestIcon = DrawableResources.lesson_menu_icon_speedtest;
            learningProgramIcon = DrawableResources.common_menu_icon_learning_program;
            reportProblemIcon = DrawableResources.common_menu_icon_report_problem;
            lessonDescriptionIcon = DrawableResources.grammar_menu_icon_lesson_description;
            helpIcon = DrawableResources.common_menu_icon_help;
        }
        // Once per full rebind, each top item receives its drawable id through setBadgeCount and
        // window insets are applied to the scroll view.
        if ((dirtyFlags & 0x800L) != 0x0L) {
            this.appearanceThemeItem.setBadgeCount(appearanceThemeIcon);
            this.helpItem.setBadgeCount(helpIcon);
            this.learningProgramItem.setBadgeCount(learningProgramIcon);
            this.lessonDescriptionItem.setBadgeCount(lessonDescriptionIcon);
            ViewBindings.applyWindowInsets(this.mboundView4, null, null, null, Boolean.FALSE, null, null, null, null);
            this.courseItem.setBadgeCount(courseIcon);
            this.myLessonsItem.setBadgeCount(myLessonsIcon);
            this.reportProblemItem.setBadgeCount(reportProblemIcon);
            this.speedtestItem.setBadgeCount(speedtestIcon);
            this.videoItem.setBadgeCount(videoIcon);
        }
        // Passes the fetched items into the child bindings whenever the model changed or a full
        // rebind is due; a null model hands null to every child, including the selection binding.
        if ((dirtyFlags & 0xC00L) != 0x0L) {
            this.appearanceThemeItem.setMenuState(appearanceTheme);
            this.helpItem.setMenuState(help);
            this.learningProgramItem.setMenuState(learningProgram);
            this.lessonDescriptionItem.setMenuState(lessonDescription);
            this.mboundView3.setData(viewModel);
            this.mboundView31.setItem(firstSubItem);
            this.mboundView32.setItem(secondSubItem);
            this.courseItem.setMenuState(course);
            this.myLessonsItem.setMenuState(myLessons);
            this.reportProblemItem.setMenuState(reportProblem);
            this.speedtestItem.setMenuState(speedtest);
            this.videoItem.setMenuState(video);
        }
        // Rebinds the menu container's visibility from the report-problem item's visible
        // observable, which is null when there is no model or no such item.
        if (modelFlags != 0x0L) {
            BindingAdapters.bindVisibility(this.menuContainer, booleanObservable);
        }
        // Flushes each child binding now, so the values just set show up in this same pass rather
        // than in a later frame.
        ViewDataBinding.executeBindingsOn(this.mboundView3);
        ViewDataBinding.executeBindingsOn(this.videoItem);
        ViewDataBinding.executeBindingsOn(this.lessonDescriptionItem);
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
