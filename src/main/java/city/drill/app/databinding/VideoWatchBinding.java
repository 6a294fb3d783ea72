/*
 * Concrete binding for the video watch lesson screen. Its one variable, a
 * RegistrationSetupPresenter, is not pushed anywhere directly: executeBindings reads the
 * presenter's stateHolder, observes it, and passes the WatchLessonPresenter it holds to the
 * toolbar include. A change to the holder comes back through onFieldChange as bit 0x2, so the next
 * pass reads the new value. The video and toolbar includes are invalidated, checked for pending
 * work and run together with this binding.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public class VideoWatchBinding extends LessonSceneBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static {
        // There are five slots: the root (0) contains the status and navigation bar bounds include
        // at 1 and the watch video include at 2, and two border views found by id fill slots 3 and
        // 4.
        INCLUDES = new ViewDataBinding.IncludedLayouts(5);
        INCLUDES.setIncludes(0, 
            new String[] {"view_common_status_navigation_bars_bounds", "view_watch_video"},
            new int[] {1, 2},
            new int[] {city.drill.app.LayoutIds.view_common_status_navigation_bars_bounds,
                city.drill.app.LayoutIds.view_watch_video});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(city.drill.app.ViewIds.translation_overlay_borders, 3);
        VIEW_IDS.put(city.drill.app.ViewIds.video_block_borders, 4);
    }
    /**
     * The bits are 0x1 toolbar include changed, 0x2 stateHolder changed, 0x4 presenter set and 0x8
     * full invalidation.
     */
    private long mDirtyFlags = -1L;
    // views
    private final city.drill.app.databinding.SpacerBinding videoInclude;

    public VideoWatchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }
    private VideoWatchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 2: field 0 is the toolbar include passed to the superclass from
        // slot 2, and field 1 is the stateHolder registered in executeBindings.
        super(bindingComponent, root, 2
            , (ConstraintLayout) bindings[0]
            , (View) bindings[3]
            , (city.drill.app.databinding.LessonScreenBinding2) bindings[2]
            , (View) bindings[4]
            );
        this.rootLayout.setTag(null);
        this.videoInclude = (city.drill.app.databinding.SpacerBinding) bindings[1];
        setContainedBinding(this.videoInclude);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        videoInclude.invalidateAll();
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (videoInclude.hasPendingBindings()) {
            return true;
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // BindingIds.viewModel maps to setLessonInfo; any other id returns false.
            if (city.drill.app.BindingIds.viewModel == variableId) {
                setLessonInfo((city.drill.app.registration.setup.RegistrationSetupPresenter) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLessonInfo(city.drill.app.registration.setup.RegistrationSetupPresenter lessonInfo) {
        this.mLessonInfo = lessonInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        city.drill.app.registration.setup.RegistrationSetupPresenter lessonInfo = this.mLessonInfo;
        city.drill.app.watch.lesson.presenter.WatchLessonPresenter vm = null;
        // Mask 0xe matches a stateHolder change, a new presenter or a full invalidation. A toolbar
        // change alone (0x1) skips both blocks, so toolbar.setViewModel is not called.
        if ((dirtyFlags & 0xeL) != 0) {
                city.drill.app.binding.ObservableValue vmWatchState;
                if (lessonInfo != null) {
                    // read lessonInfo.stateHolder
                    vmWatchState = lessonInfo.stateHolder;
                } else {
                    vmWatchState = null;
                }
                // Registering under local field 1 replaces any holder observed before, so after a
                // new presenter only its holder's changes are reported; passing null drops the
                // registration.
                updateRegistration(1, vmWatchState);

                if (vmWatchState != null) {
                    // The held value is cast to WatchLessonPresenter; a null holder leaves vm
                    // null, and that null is passed on to the toolbar.
                    vm = (city.drill.app.watch.lesson.presenter.WatchLessonPresenter) vmWatchState.getValue();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.toolbar.setViewModel(vm);
        }
        // Both includes run their pending bindings even when no bit of this binding matched.
        executeBindingsOn(videoInclude);
        executeBindingsOn(toolbar);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Case 0 is the toolbar include and case 1 the stateHolder, following the ids used
                // in the constructor and in updateRegistration.
                return onChangeToolbar((city.drill.app.databinding.LessonScreenBinding2) object, fieldId);
            case 1 :
                return onChangeLessonInfoStateHolder((city.drill.app.binding.ObservableValue) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLessonInfoStateHolder(city.drill.app.binding.ObservableValue<city.drill.app.watch.lesson.presenter.WatchLessonPresenter> LessonInfoStateHolder, int fieldId) {
        // For example, when the holder reports _all, bit 0x2 is set and true is returned, so a
        // pass runs, the 0xe test passes and the toolbar gets the new value; any other field id
        // returns false.
        if (fieldId == city.drill.app.BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(city.drill.app.databinding.LessonScreenBinding2 toolbar, int fieldId) {
        if (fieldId == city.drill.app.BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
