/*
 * Binds a lesson screen with a drawer, content and overlay animators, and five child bindings for
 * included layouts. setToolbarModel stores a LessonPresenter2 and requests a rebind;
 * executeBindings then passes that same model to three of the child bindings and finally runs
 * pending bindings on all five. Dirty bits live in one long guarded by the instance lock: 0x1, 0x2
 * and 0x4 come from the three observed local fields, 0x8 from the model setter and 0x10 from
 * invalidateAll.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

public class LessonDrawerBinding extends DrawerBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;

    static {
        // Eleven slots: slot 0 includes the bottom menu at 8, slot 1 the loading view at 7, slot 2
        // the status-bar background at 4 and the overlay loading at 6, slot 3 the retry view at 5;
        // the drawer and lesson views are found by id into slots 9 and 10.
        INCLUDES = new ViewDataBinding.IncludedLayouts(11);
        INCLUDES.setIncludes(0, new String[] {"view_lesson_bottom_menu"}, new int[] {8}, new int[] {LayoutIds.view_lesson_bottom_menu});
        INCLUDES.setIncludes(1, new String[] {"view_loading"}, new int[] {7}, new int[] {LayoutIds.view_loading});
        INCLUDES.setIncludes(2, new String[] {"view_common_statusbar_background", "view_common_overlay_loading"}, new int[] {4, 6}, new int[] {LayoutIds.view_common_statusbar_background, LayoutIds.view_common_overlay_loading});
        INCLUDES.setIncludes(3, new String[] {"view_retry_internal"}, new int[] {5}, new int[] {LayoutIds.view_retry_internal});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(ViewIds.drawer, 9);
        VIEW_IDS.put(ViewIds.lesson, 10);
    }
    private final CoordinatorLayout coordinatorRoot;
    private final SpacerBinding2 includedLessonMenu;
    private final ProgressTextBinding2 includedLoading;

    private long dirtyFlags = -1L;

    public LessonDrawerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS));
    }

    private LessonDrawerBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 3 is the count of observed local fields routed through onFieldChange; the casts
        // follow the slot layout built from INCLUDES and VIEW_IDS, so changing either table means
        // changing these indexes too.
        super(bindingComponent, root, 3
                , (BetterViewAnimator) bindings[3]
                , (BetterViewAnimator) bindings[1]
                , (ContentStubBinding) bindings[8]
                , (ConstraintLayout) bindings[2]
                , (DrawerLayout) bindings[9]
                , (FrameLayout) bindings[10]
                , (ProgressBinding3) bindings[7]
                , (SingleButtonBinding) bindings[5]
                );
        this.contentAnimator.setTag(null);
        this.overlayAnimator.setTag(null);
        this.rootLayout.setTag(null);
        this.coordinatorRoot = (CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        // Slot 4 holds the view_common_statusbar_background include and slot 6 the
        // view_common_overlay_loading include; both are kept in this class rather than in the
        // superclass.
        this.includedLessonMenu = (SpacerBinding2) bindings[4];
        setContainedBinding(this.includedLessonMenu);
        this.includedLoading = (ProgressTextBinding2) bindings[6];
        setContainedBinding(this.includedLoading);
        setRootTag(root);
        // Runs last because invalidateAll touches every child binding, including those the
        // superclass constructor assigned.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns at the first sign of work: own bits first, then each child in turn.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedLessonMenu.hasPendingBindings()) {
            return true;
        }
        if (menuBinding.hasPendingBindings()) {
            return true;
        }
        if (includedLoading.hasPendingBindings()) {
            return true;
        }
        if (statusBarBinding.hasPendingBindings()) {
            return true;
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the bits to exactly 0x10 so the next pass re-pushes the model (0x10 & 0x18 is
            // non-zero), and each child is invalidated as well.
            dirtyFlags = 16;
        }
        includedLessonMenu.invalidateAll();
        menuBinding.invalidateAll();
        includedLoading.invalidateAll();
        statusBarBinding.invalidateAll();
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int i1) {
        // Field 0 carries a ProgressBinding3, 1 a ContentStubBinding and 2 a SingleButtonBinding;
        // each handler sets its own bit only for a whole-object change.
        switch (localFieldId) {
            case 0 :
                return onChangeBottomMenu((ProgressBinding3) observable, i1);
            case 1 :
                return onChangeIncludedStatus((ContentStubBinding) observable, i1);
            case 2 :
                return onChangeRetry((SingleButtonBinding) observable, i1);
        }
        return false;
    }
    private boolean onChangeIncludedStatus(ContentStubBinding ContentStubBind, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeBottomMenu(ProgressBinding3 ProgressBind, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeRetry(SingleButtonBinding SingleButtonBind, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void setToolbarModel(LessonPresenter2 Val) {
        this.toolbarModel = Val;
        synchronized (this) {
            // Bit 0x8 gives 0x8 & 0x18 = 8, so the next pass hands the new model to the child
            // bindings.
            dirtyFlags |= 8;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LessonPresenter2 toolbarModel = this.toolbarModel;
        // Only the model setter or a full invalidation pushes the model into the children; a field
        // change alone (0x1, 0x2 or 0x4) skips this and just lets the children run their own
        // pending work below.
        if((dirtyFlags & 0x18L) != 0) {
                statusBarBinding.setDetail(toolbarModel);
                includedLoading.setViewModel(toolbarModel);
                menuBinding.setViewModel(toolbarModel);
        }
        // Children run after the model is pushed so they bind against the new value in this same
        // pass.
        ViewDataBinding.executeBindingsOn(includedLessonMenu);
        ViewDataBinding.executeBindingsOn(menuBinding);
        ViewDataBinding.executeBindingsOn(includedLoading);
        ViewDataBinding.executeBindingsOn(statusBarBinding);
        ViewDataBinding.executeBindingsOn(toolbarBinding);
    }

}
