/*
 * Binds a lesson menu layout to a LearningMenu view model. The layout is a scroll view holding one
 * top item, five group rows and two sub-item rows, and each of these is an included child binding.
 * setViewModel and the observable callbacks record each change as a bit in dirtyFlags and request
 * a rebind. executeBindings later takes and clears those bits, pushes the view model's items into
 * the children and re-registers the report-problem item's checkedState so its changes are tracked.
 * It then runs every child's bindings at once. The constructor ends with invalidateAll, so the
 * first pass binds everything.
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

import city.drill.app.BindingIds;
import city.drill.app.DrawableResources;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ViewBindings;
import city.drill.app.item.BaseItem;
import city.drill.app.learning.menu.LearningMenu;

public class LessonMenuBinding4 extends ItemGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits 0x1 to 0x20 mark changes on local field ids 0 to 5, 0x40 marks a new view model and
     * 0x80 a full rebind. Starting at -1 sets every bit, so any check made before the first pass
     * sees the binding as dirty.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final NestedScrollView scrollView;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ItemSelectionBinding topMenuItem;
    @NonNull
    private final MenuItemBinding firstSubMenuItem;
    @NonNull
    private final MenuItemBinding secondSubMenuItem;

    public LessonMenuBinding4(@NonNull DataBindingComponent paramDataBindingComponent, @NonNull View paramView) {
        // mapBindings fills a 12-slot array guided by sIncludes and sViewsWithIds. The private
        // constructor below reads views and child bindings out of it by slot index.
        this(paramDataBindingComponent, paramView, ViewDataBinding.mapBindings(paramDataBindingComponent, paramView, 12, sIncludes, sViewsWithIds));
    }

    /**
     * Each on...Changed handler reacts only to a whole-object change (BindingIds._all). It sets
     * its own dirty bit under the lock and returns true so a rebind is scheduled. Any other
     * property id returns false and is ignored.
     */
    private boolean onAppearanceChanged(MenuItemBinding2 binding, int propertyId) {
        if (propertyId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;

                return true;
            }
        }

        return false;
    }

    private boolean onLearningProgramChanged(MenuItemBinding2 binding, int propertyId) {
        if (propertyId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;

                return true;
            }
        }

        return false;
    }

    private boolean onBooksChanged(MenuItemBinding2 binding, int propertyId) {
        if (propertyId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;

                return true;
            }
        }

        return false;
    }

    private boolean onHelpChanged(MenuItemBinding2 binding, int propertyId) {
        if (propertyId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;

                return true;
            }
        }

        return false;
    }

    /**
     * Field id 3 holds the checkedState observable registered in executeBindings. Its 0x8 bit is
     * part of the 0xC8 mask there, so a change re-reads the report-problem item and rebinds the
     * container state.
     */
    private boolean onTopMenuChanged(BooleanObservable observable, int propertyId) {
        if (propertyId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;

                return true;
            }
        }

        return false;
    }

    private boolean onReportProblemChanged(MenuItemBinding2 binding, int propertyId) {
        if (propertyId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;

                return true;
            }
        }

        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // The own flags are checked under the lock. When they are clear, the eight child bindings
        // are asked in turn, stopping at the first one with pending work.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return this.topMenuItem.hasPendingBindings() || this.mFourthGroup.hasPendingBindings() || this.mThirdGroup.hasPendingBindings() || this.mSecondGroup.hasPendingBindings() || this.mFirstGroup.hasPendingBindings() || this.mFifthGroup.hasPendingBindings() || this.firstSubMenuItem.hasPendingBindings() || this.secondSubMenuItem.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing leaves 0x80 alone. executeBindings treats that bit as
            // covered by both the 0xC0 view-model path and the 0x80 icon path, so the next pass is
            // complete.
            this.dirtyFlags = 128L;
        }

        this.topMenuItem.invalidateAll();
        this.mFourthGroup.invalidateAll();
        this.mThirdGroup.invalidateAll();
        this.mSecondGroup.invalidateAll();
        this.mFirstGroup.invalidateAll();
        this.mFifthGroup.invalidateAll();
        this.firstSubMenuItem.invalidateAll();
        this.secondSubMenuItem.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
        // Dispatches by local field id: ids 0 to 2 and 4 to 5 are cast to MenuItemBinding2, and id
        // 3 is cast to BooleanObservable. Any id above 5 returns false. The object registered
        // under an id must have the matching type, or the cast throws.
        if (paramInt1 != 0) {
            if (paramInt1 != 1) {
                if (paramInt1 != 2) {
                    if (paramInt1 != 3) {
                        if (paramInt1 != 4) {
                            if (paramInt1 != 5) {
                                return false;
                            }
                            return onAppearanceChanged((MenuItemBinding2) paramObject, paramInt2);
                        }
                        return onReportProblemChanged((MenuItemBinding2) paramObject, paramInt2);
                    }
                    return onTopMenuChanged((BooleanObservable) paramObject, paramInt2);
                }
                return onLearningProgramChanged((MenuItemBinding2) paramObject, paramInt2);
            }
            return onHelpChanged((MenuItemBinding2) paramObject, paramInt2);
        }
        return onBooksChanged((MenuItemBinding2) paramObject, paramInt2);
    }

    @Override
    public void setViewModel(@Nullable LearningMenu viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // The bit is set under the lock so it cannot be lost against the read-and-clear in
            // executeBindings. notifyPropertyChanged then informs observers of this binding.
            this.dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        BaseItem menuAppearance;
        long l1;
        BaseItem menuBooks;
        BaseItem menuHelp;
        BaseItem menuLearningProgram;
        BaseItem menuErrorProgram;
        BaseItem menuErrorPhrase;
        BaseItem reportProblem;
        synchronized (LessonMenuBinding4.this) {
            // Reads and clears the flags as one step. A change that arrives while binding is
            // running sets fresh bits and causes another pass instead of being wiped out.
            l1 = LessonMenuBinding4.this.dirtyFlags;
            LessonMenuBinding4.this.dirtyFlags = 0L;
        }

        LearningMenu localLearningMenu = LessonMenuBinding4.this.mViewModel;
        // 0xC8 covers a full rebind, a new view model or a checkedState change. Example: only
        // checkedState flips, so l1 = 0x8 and l4 = 0x8. The six items stay null because 0xC0 is
        // clear, but reportProblem and topData are re-read and the container state is rebound. No
        // menu state is pushed, because that step also requires 0xC0.
        long l4 = 0xC8 & l1;
        BooleanObservable topData;
        if (l4 != 0L) {
            if (((l1 & 0xC0) != 0L) && (localLearningMenu != null)) {
                menuAppearance = localLearningMenu.getFirstSubItem();
                menuBooks = localLearningMenu.getSecondSubItem();
                menuHelp = localLearningMenu.getHelpItem();
                menuLearningProgram = localLearningMenu.getLearningProgramItem();
                menuErrorPhrase = localLearningMenu.getBookItem();
                menuErrorProgram = localLearningMenu.getAppearanceThemeItem();
            } else {
                menuAppearance = null;
                menuBooks = null;
                menuHelp = null;
                menuLearningProgram = null;
                menuErrorPhrase = null;
                menuErrorProgram = null;
            }
            // The report-problem item is read whenever l4 is set, not only under 0xC0, because
            // topData is taken from it.
            if (localLearningMenu != null) {
                reportProblem = localLearningMenu.getReportProblemItem();
            } else {
                reportProblem = null;
            }
            if (reportProblem != null) {
                topData = reportProblem.checkedState;
            } else {
                topData = null;
            }
            // Registers topData as field id 3, replacing whatever was registered there before. A
            // null value removes the registration, so swapping the item moves the listener to the
            // new checkedState.
            LessonMenuBinding4.this.updateRegistration(3, topData);
        } else {
            menuAppearance = null;
            menuBooks = null;
            menuHelp = null;
            menuLearningProgram = null;
            menuErrorPhrase = null;
            menuErrorProgram = null;
            reportProblem = null;
            topData = null;
        }
        // The icons are constant, so they are only set on a full rebind (0x80).
        int helpIcon, lessonIcon, appearance, bookIcon, problem;
        if ((l1 & 0x80) != 0L) {
            appearance = DrawableResources.common_menu_icon_appearance_theme;
            lessonIcon = DrawableResources.common_menu_icon_learning_program;
            bookIcon = DrawableResources.books_menu_icon_book;
            problem = DrawableResources.common_menu_icon_report_problem;
            helpIcon = DrawableResources.common_menu_icon_help;
        } else {
            appearance = 0;
            lessonIcon = 0;
            bookIcon = 0;
            problem = 0;
            helpIcon = 0;
        }

        long l3 = l1 & 0x80;
        if (l3 != 0L) {
            mFirstGroup.setBadgeCount(appearance);
            mSecondGroup.setBadgeCount(helpIcon);
            mThirdGroup.setBadgeCount(lessonIcon);
            // Window-insets handling for the scroll view is also set up only on a full rebind,
            // with fixed arguments.
            ViewBindings.applyWindowInsets(scrollView, null, null, null, Boolean.FALSE, null, null, null, null);
            mFourthGroup.setBadgeCount(bookIcon);
            mFifthGroup.setBadgeCount(problem);
        }

        // Items are pushed only for a new view model or a full rebind; a null view model pushes
        // null to every child. The first group gets getAppearanceThemeItem, the fourth getBookItem
        // and the fifth the report-problem item. topMenuItem receives the whole view model.
        if ((l1 & 0xC0) != 0L) {
            mFirstGroup.setMenuState(menuErrorProgram);
            mSecondGroup.setMenuState(menuHelp);
            mThirdGroup.setMenuState(menuLearningProgram);
            topMenuItem.setData(localLearningMenu);
            firstSubMenuItem.setItem(menuAppearance);
            secondSubMenuItem.setItem(menuBooks);
            mFourthGroup.setMenuState(menuErrorPhrase);
            mFifthGroup.setMenuState(reportProblem);
        }

        if (l4 != 0L) {
            BindingAdapters.bindContainerState(mContainer, topData);
        }

        // Runs each child's pending bindings now, so the children show the values just set in this
        // same pass rather than on their own later schedule.
        ViewDataBinding.executeBindingsOn(topMenuItem);
        ViewDataBinding.executeBindingsOn(mFourthGroup);
        ViewDataBinding.executeBindingsOn(mThirdGroup);
        ViewDataBinding.executeBindingsOn(mSecondGroup);
        ViewDataBinding.executeBindingsOn(mFirstGroup);
        ViewDataBinding.executeBindingsOn(mFifthGroup);
        ViewDataBinding.executeBindingsOn(firstSubMenuItem);
        ViewDataBinding.executeBindingsOn(secondSubMenuItem);
    }

    static {
        // The count 12 matches the slot count given to mapBindings. The view in slot 1 includes
        // the common lesson menu (slot 3) and five top-item layouts (slots 4 to 8). The view in
        // slot 2 includes two sub-item layouts (slots 9 and 10).
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, new String[]{"view_common_lesson_menu", "view_lesson_menu_top_item", "view_lesson_menu_top_item", "view_lesson_menu_top_item", "view_lesson_menu_top_item", "view_lesson_menu_top_item"}, new int[]{3, 4, 5, 6, 7, 8}, new int[]{LayoutIds.view_common_lesson_menu, LayoutIds.view_lesson_menu_top_item, LayoutIds.view_lesson_menu_top_item, LayoutIds.view_lesson_menu_top_item, LayoutIds.view_lesson_menu_top_item, LayoutIds.view_lesson_menu_top_item});
        sIncludes.setIncludes(2, new String[]{"view_lesson_menu_sub_item", "view_lesson_menu_sub_item"}, new int[]{9, 10}, new int[]{LayoutIds.view_lesson_menu_sub_item, LayoutIds.view_lesson_menu_sub_item});

        sViewsWithIds = new SparseIntArray();
        // The view with id menu_bottom is located by its id and stored in slot 11.
        sViewsWithIds.put(ViewIds.menu_bottom, 11);
    }

    private LessonMenuBinding4(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
        // Passes 6 local field ids to the base class, matching the ids handled in onFieldChange.
        // It also passes the five group bindings, the Space from slot 11 and the LinearLayout from
        // slot 2.
        super(paramDataBindingComponent, paramView, 6, (MenuItemBinding2)paramArrayOfObject[7], (MenuItemBinding2)paramArrayOfObject[6], (MenuItemBinding2)paramArrayOfObject[5], (Space)paramArrayOfObject[11], (MenuItemBinding2)paramArrayOfObject[4], (MenuItemBinding2)paramArrayOfObject[8], (LinearLayout)paramArrayOfObject[2]);

        this.scrollView = (NestedScrollView)paramArrayOfObject[0];
        // Clearing the tag removes the binding marker that mapBindings used to find this view.
        this.scrollView.setTag(null);

        this.rootLayout = (ConstraintLayout)paramArrayOfObject[1];
        this.rootLayout.setTag(null);

        this.topMenuItem = (ItemSelectionBinding)paramArrayOfObject[3];
        // setContainedBinding attaches the included binding as a child of this binding.
        setContainedBinding((ViewDataBinding)this.topMenuItem);

        this.firstSubMenuItem = (MenuItemBinding)paramArrayOfObject[9];
        setContainedBinding((ViewDataBinding)this.firstSubMenuItem);

        this.secondSubMenuItem = (MenuItemBinding)paramArrayOfObject[10];
        setContainedBinding((ViewDataBinding)this.secondSubMenuItem);

        this.mContainer.setTag(null);

        setRootTag(paramView);

        // Sets 0x80, so the first executeBindings does a full pass.
        invalidateAll();
    }


}
