/*
 * Concrete binding for the lesson duration setup screen; apart from the root it maps no views of
 * its own and forwards four variables to five included layout bindings. Each setter stores its
 * value and sets one bit of mDirtyFlags. executeBindings then reads and clears those bits, pushes
 * each variable only to the includes whose mask matches, and runs every include's pending bindings
 * in the same pass. invalidateAll marks everything dirty, so the first pass after construction
 * pushes all four variables.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import city.drill.app.ui.fragment.LessonSetupFragment;

public class LessonSetupBinding2 extends LessonDurationSetupBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static {
        // There are six binding slots: slot 0 is the root ConstraintLayout and slots 1 to 5 are
        // the included layouts, in the order of the name and layout id arrays. A null VIEW_IDS
        // means mapBindings looks up no view by id alone.
        INCLUDES = new ViewDataBinding.IncludedLayouts(6);
        INCLUDES.setIncludes(0, 
            new String[] {"view_lesson_setup_scene_common", "view_popup_window_title", "view_lesson_setup_scene_set_lesson_duration_common", "view_lesson_setup_hint_overlay", "view_lesson_setup_hint_overlay_controls"},
            new int[] {1, 2, 3, 4, 5},
            new int[] {city.drill.app.LayoutIds.view_lesson_setup_scene_common,
                city.drill.app.LayoutIds.view_popup_window_title,
                city.drill.app.LayoutIds.view_lesson_setup_scene_set_lesson_duration_common,
                city.drill.app.LayoutIds.view_lesson_setup_hint_overlay,
                city.drill.app.LayoutIds.view_lesson_setup_hint_overlay_controls});
        VIEW_IDS = null;
    }
    /**
     * The bits are 0x1 setup view model, 0x2 duration view model, 0x4 fragment, 0x8 lesson data
     * and 0x10 full invalidation. Starting at -1 sets every bit until the constructor's
     * invalidateAll replaces the value with 0x10.
     */
    private long mDirtyFlags = -1L;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final city.drill.app.databinding.LessonSetupBinding mainInclude;
    private final city.drill.app.databinding.PanelBaseBinding durationInclude;
    private final city.drill.app.databinding.SeekControlsBinding hintInclude;
    private final city.drill.app.databinding.WriteHeaderBinding hintControlsInclude;
    private final city.drill.app.databinding.ContentBaseBinding popupInclude;

    public LessonSetupBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS));
    }
    private LessonSetupBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed on is the local field count: this binding observes no objects itself, which
        // matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            );
        this.mainInclude = (city.drill.app.databinding.LessonSetupBinding) bindings[1];
        // setContainedBinding makes this binding the parent of each include, so a rebind requested
        // by an include is routed through this binding.
        setContainedBinding(this.mainInclude);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root layout.
        this.rootLayout.setTag(null);
        this.durationInclude = (city.drill.app.databinding.PanelBaseBinding) bindings[2];
        setContainedBinding(this.durationInclude);
        this.hintInclude = (city.drill.app.databinding.SeekControlsBinding) bindings[3];
        setContainedBinding(this.hintInclude);
        this.hintControlsInclude = (city.drill.app.databinding.WriteHeaderBinding) bindings[4];
        setContainedBinding(this.hintControlsInclude);
        this.popupInclude = (city.drill.app.databinding.ContentBaseBinding) bindings[5];
        setContainedBinding(this.popupInclude);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any earlier bits are replaced by 0x10, and
                // every mask tested in executeBindings includes 0x10.
                mDirtyFlags = 0x10L;
        }
        mainInclude.invalidateAll();
        durationInclude.invalidateAll();
        hintInclude.invalidateAll();
        hintControlsInclude.invalidateAll();
        popupInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own dirty bits are checked first; otherwise any include with pending
            // work makes the whole binding pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mainInclude.hasPendingBindings()) {
            return true;
        }
        if (durationInclude.hasPendingBindings()) {
            return true;
        }
        if (hintInclude.hasPendingBindings()) {
            return true;
        }
        if (hintControlsInclude.hasPendingBindings()) {
            return true;
        }
        if (popupInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // The viewModel id goes to setSetupViewModel. Any id other than the four listed leaves
            // every field unchanged and returns false.
            if (city.drill.app.BindingIds.viewModel == variableId) {
                setSetupViewModel((city.drill.app.lesson.duration.ui.LessonSetupPresenter) variable);
            }
        else if (city.drill.app.BindingIds.durationViewModel == variableId) {
                setDurationViewModel((city.drill.app.lesson.duration.ui.LessonDurationModel) variable);
            }
        else if (city.drill.app.BindingIds.fragment == variableId) {
                setFragment((LessonSetupFragment) variable);
            }
        else if (city.drill.app.BindingIds.lessonData == variableId) {
                setLessonData((city.drill.app.hint.presenter.HintPresenter) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSetupViewModel(city.drill.app.lesson.duration.ui.LessonSetupPresenter setupViewModel) {
        this.mSetupViewModel = setupViewModel;
        synchronized(this) {
            // Bit 0x1 matches the 0x11 mask in executeBindings, so only the main, duration and
            // hint includes receive the new presenter.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.viewModel);
        super.requestRebind();
    }
    @Override
    public void setDurationViewModel(city.drill.app.lesson.duration.ui.LessonDurationModel durationViewModel) {
        this.mDurationViewModel = durationViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.durationViewModel);
        super.requestRebind();
    }
    @Override
    public void setFragment(LessonSetupFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.fragment);
        super.requestRebind();
    }
    @Override
    public void setLessonData(city.drill.app.hint.presenter.HintPresenter lessonData) {
        this.mLessonData = lessonData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.lessonData);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setter that runs during the rest
            // of this pass sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        city.drill.app.lesson.duration.ui.LessonSetupPresenter setupViewModel = this.mSetupViewModel;
        city.drill.app.lesson.duration.ui.LessonDurationModel durationViewModel = this.mDurationViewModel;
        LessonSetupFragment lessonSetupFragment = this.mFragment;
        city.drill.app.hint.presenter.HintPresenter lessonData = this.mLessonData;

        // Each mask pairs one variable bit with 0x10. For example, after only setFragment the
        // flags are 0x4, so just the 0x14 test passes and only mainInclude.setFragment runs; after
        // invalidateAll (0x10) all four tests pass.
        if ((dirtyFlags & 0x11L) != 0) {
                this.mainInclude.setLessonSetupModel(setupViewModel);
                // The same setup presenter goes to three includes under three different setter
                // names.
                this.durationInclude.setPageModel(setupViewModel);
                this.hintInclude.setPlaybackState(setupViewModel);
        }
        if ((dirtyFlags & 0x14L) != 0) {
                this.mainInclude.setFragment(lessonSetupFragment);
        }
        if ((dirtyFlags & 0x12L) != 0) {
                this.hintInclude.setStateModel(durationViewModel);
        }
        if ((dirtyFlags & 0x18L) != 0) {
                this.hintControlsInclude.setLessonState(lessonData);
                this.popupInclude.setContent(lessonData);
        }
        // Runs each include's own pending bindings now, after its variables were set above,
        // instead of waiting for a separate pass.
        executeBindingsOn(mainInclude);
        executeBindingsOn(durationInclude);
        executeBindingsOn(hintInclude);
        executeBindingsOn(hintControlsInclude);
        executeBindingsOn(popupInclude);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
