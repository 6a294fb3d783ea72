/*
 * Binds the lesson menu screen to a RetainedWatchMenuPresenter. The presenter supplies one
 * BaseItem for each of the five included top-item cells, and each cell also gets a fixed drawable
 * id; the included common menu receives the presenter itself. setViewModel and invalidateAll set
 * bits in dirtyFlags and request a rebind. executeBindings consumes those bits, updates the cells
 * and then runs every child binding; it registers no observables.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import city.drill.app.BR;
import city.drill.app.DrawableResources;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.common.binding.ViewBindingAdapters;
import city.drill.app.item.BaseItem;
import city.drill.app.features.watch.menu.main.presenter.RetainedWatchMenuPresenter;

public class LessonMenuBinding2 extends StatusBarBinding {

    /**
     * Puts the common menu at slot 2 and the five top-item cells at slots 3 to 7, all under the
     * layout at slot 1.
     */
    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = new IncludedLayouts(9);
        includes.setIncludes(1, new String[]{"view_common_lesson_menu", "view_lesson_menu_top_item", "view_lesson_menu_top_item", "view_lesson_menu_top_item", "view_lesson_menu_top_item", "view_lesson_menu_top_item"}, new int[]{2, 3, 4, 5, 6, 7}, new int[]{LayoutIds.view_common_lesson_menu, LayoutIds.view_lesson_menu_top_item, LayoutIds.view_lesson_menu_top_item, LayoutIds.view_lesson_menu_top_item, LayoutIds.view_lesson_menu_top_item, LayoutIds.view_lesson_menu_top_item});
        // The menu_bottom Space gets slot 8.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.menu_bottom, 8);
    }

    /**
     * Bits 0x1 to 0x10 mark changes under local ids 0 to 4, 0x20 marks a new presenter and 0x40 a
     * full invalidation. The constructor's call to invalidateAll replaces the -1 start value with
     * 0x40.
     */
    private long dirtyFlags = -1L;
    private final NestedScrollView scrollView;
    private final ConstraintLayout rootLayout;
    private final ItemSelectionBinding menuBinding;

    public LessonMenuBinding2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, includes, viewsWithIds));
    }

    private LessonMenuBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 5 matches local ids 0 to 4 in onFieldChange; the cells and the Space go to fields
        // kept by the superclass.
        super(bindingComponent, view, 5, (MenuItemBinding2) bindings[6], (MenuItemBinding2) bindings[4], (Space) bindings[8], (MenuItemBinding2) bindings[3], (MenuItemBinding2) bindings[7], (MenuItemBinding2) bindings[5]);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.menuBinding = (ItemSelectionBinding) bindings[2];
        // Registered as contained, so it shares this binding's lifecycle owner.
        setContainedBinding(this.menuBinding);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while this binding has dirty bits, or while the common menu or any of the five
        // cells has pending work.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.menuBinding.hasPendingBindings()) {
            return true;
        }
        if (this.thirdCell.hasPendingBindings()) {
            return true;
        }
        if (this.secondCell.hasPendingBindings()) {
            return true;
        }
        if (this.fifthCell.hasPendingBindings()) {
            return true;
        }
        if (this.firstCell.hasPendingBindings()) {
            return true;
        }
        if (this.fourthCell.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone matches both masks used in executeBindings, 0x60 and 0x40, so every value
            // is rebound.
            this.dirtyFlags = 0x40;
        }
        this.menuBinding.invalidateAll();
        this.thirdCell.invalidateAll();
        this.secondCell.invalidateAll();
        this.fifthCell.invalidateAll();
        this.firstCell.invalidateAll();
        this.fourthCell.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each id from 0 to 4 sets its own bit, the order of the cases does not matter, and any
        // other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeMenuState((MenuItemBinding2) object, fieldId);
            case 4:
                return onChangeLessonModel((MenuItemBinding2) object, fieldId);
            case 1:
                return onChangeTitle((MenuItemBinding2) object, fieldId);
            case 2:
                return onChangeProgress((MenuItemBinding2) object, fieldId);
            case 3:
                return onChangeMenuItem((MenuItemBinding2) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMenuState(MenuItemBinding2 MenuState, int fieldId) {
        // Only a whole-object change through BR.allFields counts; a change of a single property
        // returns false and triggers no rebind.
        if (fieldId == BR.allFields) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(MenuItemBinding2 Title, int fieldId) {
        if (fieldId == BR.allFields) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProgress(MenuItemBinding2 Progress, int fieldId) {
        if (fieldId == BR.allFields) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMenuItem(MenuItemBinding2 MenuItem, int fieldId) {
        if (fieldId == BR.allFields) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLessonModel(MenuItemBinding2 LessonModel, int fieldId) {
        if (fieldId == BR.allFields) {
            synchronized (this) {
                this.dirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(RetainedWatchMenuPresenter viewModel) {
        // The presenter is stored before bit 0x20 is set, so the scheduled pass reads it.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x20;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so bits set during binding survive for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RetainedWatchMenuPresenter viewModel = this.viewModel;
        // Non-zero when the presenter changed or everything was invalidated.
        long modelFlags = dirtyFlags & 0x60;
        BaseItem helpMenu = null;
        BaseItem learningProgramMenu;
        BaseItem selectMediaMenu;
        BaseItem reportProblemMenu;
        BaseItem subtitlesSizeMenu;
        // With no presenter every item stays null, so each cell is bound to null instead of
        // keeping its old item.
        if (modelFlags != 0 && viewModel != null) {
            reportProblemMenu = viewModel.reportProblemMenu();
            helpMenu = viewModel.helpMenu();
            learningProgramMenu = viewModel.learningProgramMenu();
            selectMediaMenu = viewModel.selectMediaMenu();
            subtitlesSizeMenu = viewModel.subtitlesSizeMenu();
        } else {
            reportProblemMenu = null;
            learningProgramMenu = null;
            selectMediaMenu = null;
            subtitlesSizeMenu = null;
        }
        // Set only by invalidateAll, so the icon ids and scroll view flags below are constants
        // bound once per full invalidation.
        long initialFlags = dirtyFlags & 0x40;
        int firstCellIconResId = 0;
        int secondCellIconResId;
        int thirdCellIconResId;
        int fourthCellIconResId;
        int fifthCellIconResId;
        // Fixed icons: the first cell shows help, the second the learning program, the third
        // video, the fourth report problem and the fifth subtitle size. Outside a full
        // invalidation they stay 0 and are not pushed.
        if (initialFlags != 0) {
            fifthCellIconResId = DrawableResources.watch_menu_icon_subtitles_size_settings;
            fourthCellIconResId = DrawableResources.common_menu_icon_report_problem;
            secondCellIconResId = DrawableResources.common_menu_icon_learning_program;
            firstCellIconResId = DrawableResources.common_menu_icon_help;
            thirdCellIconResId = DrawableResources.watch_menu_icon_video;
        } else {
            fifthCellIconResId = 0;
            fourthCellIconResId = 0;
            thirdCellIconResId = 0;
            secondCellIconResId = 0;
        }
        if (initialFlags != 0) {
            // Each cell receives its icon id through setBadgeCount.
            this.firstCell.setBadgeCount(firstCellIconResId);
            this.secondCell.setBadgeCount(secondCellIconResId);
            NestedScrollView scrollView = this.scrollView;
            Boolean disabled = Boolean.FALSE;
            ViewBindingAdapters.setViewFlags(scrollView, disabled, null, null, disabled, null, disabled, null, null);
            this.thirdCell.setBadgeCount(thirdCellIconResId);
            this.fourthCell.setBadgeCount(fourthCellIconResId);
            this.fifthCell.setBadgeCount(fifthCellIconResId);
        }
        // For example, after setViewModel dirtyFlags is 0x20. Since 0x20 & 0x60 is non-zero, the
        // five items go to the cells and the presenter goes to the common menu, while the icon
        // block is skipped because 0x20 & 0x40 is 0.
        if (modelFlags != 0) {
            this.firstCell.setMenuState(helpMenu);
            this.secondCell.setMenuState(learningProgramMenu);
            this.menuBinding.setData(viewModel);
            this.thirdCell.setMenuState(selectMediaMenu);
            this.fourthCell.setMenuState(reportProblemMenu);
            this.fifthCell.setMenuState(subtitlesSizeMenu);
        }
        // Children bind after receiving their values, so the new items show in this same pass.
        executeBindingsOn(this.menuBinding);
        executeBindingsOn(this.thirdCell);
        executeBindingsOn(this.secondCell);
        executeBindingsOn(this.fifthCell);
        executeBindingsOn(this.firstCell);
        executeBindingsOn(this.fourthCell);
    }
}
