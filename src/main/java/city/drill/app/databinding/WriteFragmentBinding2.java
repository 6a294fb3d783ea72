/*
 * Binds a write-lesson screen by feeding a lesson data object and a fragment into four child
 * bindings. The constructor maps twelve views, wires three included bindings and calls
 * invalidateAll. Setters and observable changes each set a dirty bit: 0x1 lesson item changed, 0x2
 * navigation state, 0x4 lesson list changed, 0x8 data set, 0x20 fragment set, 0x40 full pass.
 * executeBindings clears the bits under the lock, re-reads and re-registers the observables the
 * bits call for, passes values to the children selected by masks, then runs every child.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import city.drill.app.BindingIds;
import city.drill.app.DrawableResources;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.component.lesson.LessonScopeComponent;
import city.drill.app.binding.ObservableValue;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.lesson.presenter3.LessonTimerPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;
import city.drill.app.write.main.ui.fragment.WriteFragment;

public class WriteFragmentBinding2 extends ViewWriteMainContentBinding {
    /**
     * Twelve slots: the root's four includes take slots 1 to 4 and the id-only views in VIEW_IDS
     * take slots 5 to 11.
     */
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(12);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        INCLUDES.setIncludes(0, new String[]{"view_lesson_toolbar", "view_write_info", "view_write_bottombar", "view_write_listening_recognizing"}, new int[]{1, 2, 3, 4}, new int[]{LayoutIds.view_lesson_toolbar, LayoutIds.view_write_info, LayoutIds.view_write_bottombar, LayoutIds.view_write_listening_recognizing});
        // Each id maps to the slot index at which mapBindings stores that view before it reaches
        // the base constructor.
        VIEW_IDS.put(ViewIds.toolbar_top_left_right_borders, 5);
        VIEW_IDS.put(ViewIds.info_block, 6);
        VIEW_IDS.put(ViewIds.navigation_bar_top, 7);
        VIEW_IDS.put(ViewIds.navigation_bar, 8);
        VIEW_IDS.put(ViewIds.bottombar_bottom_left_right_borders, 9);
        VIEW_IDS.put(ViewIds.listening_recognizing_block_top, 10);
        VIEW_IDS.put(ViewIds.listening_recognizing_block, 11);
    }

    private final PlayerControlsBindingBase toolbarBinding;
    private final ConstraintLayout rootLayout;
    private final ProgressBinding2 writeInfoBinding;
    private final WriteFragmentBinding bottomBarBinding;
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x40.
     */
    private long dirtyFlags = -1L;

    public WriteFragmentBinding2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, INCLUDES, VIEW_IDS));
    }

    private WriteFragmentBinding2(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Three observed local fields, matching the three cases in onFieldChange.
        super(bindingComponent, view, 3
                , (View) views[9], (View) views[6], (View) views[11], (Space) views[10], (SearchBarBinding2) views[4], (View) views[8], (Space) views[7], null, (View) views[5]);
        this.toolbarBinding = (PlayerControlsBindingBase) views[1];
        setContainedBinding(this.toolbarBinding);
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);
        this.writeInfoBinding = (ProgressBinding2) views[2];
        setContainedBinding(this.writeInfoBinding);
        this.bottomBarBinding = (WriteFragmentBinding) views[3];
        setContainedBinding(this.bottomBarBinding);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Whole-object notifications on local field 1 set bit 0x2; other field ids are ignored.
     */
    private boolean onNavigationStateChange(SearchBarBinding2 navigationState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Fires when the observable registered as local field 2 changes, marking the list as dirty
     * with 0x4.
     */
    private boolean onLessonListChange(ObservableValue<LessonViewModel> LessonList, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Fires when the observable registered as local field 0 changes, marking 0x1.
     */
    private boolean onLessonItemChange(ObservableValue<LessonTimerPresenter> LessonItem, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (writeInfoBinding.hasPendingBindings()) {
            return true;
        }
        if (bottomBarBinding.hasPendingBindings()) {
            return true;
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask below, so a full pass re-reads and re-pushes every value.
            dirtyFlags = 0x40L;
        }
        toolbarBinding.invalidateAll();
        writeInfoBinding.invalidateAll();
        bottomBarBinding.invalidateAll();
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the indices given to updateRegistration.
        switch (localFieldId) {
            case 0:
                return onLessonItemChange((ObservableValue<LessonTimerPresenter>) object, fieldId);
            case 1:
                return onNavigationStateChange((SearchBarBinding2) object, fieldId);
            case 2:
                return onLessonListChange((ObservableValue<LessonViewModel>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setFragment(WriteFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.fragment);
        super.requestRebind();
    }

    @Override
    public void setData(LessonScopeComponent data) {
        this.data = data;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.data);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot then clear, so changes arriving mid-pass mark bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LessonPresenter2 data = this.data;
        WriteFragment fragment = this.fragment;
        LessonTimerPresenter lessonItem = null;
        LessonViewModel lessonList = null;
        HintPresenter lessPresenter = null;
        ObservableValue<LessonViewModel> lessonListJavaLangObjectNull = null;
        int musicItemTitleViewDrawableHide = 0;
        ObservableValue<LessonTimerPresenter> lessonItemJavaLangObjectNull = null;
        // 0x4d unites the three masks below so nothing is read when only 0x2 or 0x20 is set.
        if ((dirtyFlags & 0x4dL) != 0) {
            if ((dirtyFlags & 0x49L) != 0) {
                if (data != null) {
                    lessonItemJavaLangObjectNull = data.courseLanguageSubject;
                }
                // Registers a listener on the observable as local field 0, so its later changes
                // reach onLessonItemChange; passing null drops the old listener when data is null.
                updateRegistration(0, lessonItemJavaLangObjectNull);


                if (lessonItemJavaLangObjectNull != null) {
                    // Example: a value change on this observable sets only 0x1, and 0x1 & 0x49 is
                    // nonzero, so the value is re-read here, while the 0x48 and 0x4c blocks are
                    // skipped.
                    lessonItem = lessonItemJavaLangObjectNull.getValue();
                }
            }
            if ((dirtyFlags & 0x48L) != 0) {

                if (data != null) {
                    lessPresenter = data.playbackController;
                }
            }
            if ((dirtyFlags & 0x4cL) != 0) {

                if (data != null) {
                    lessonListJavaLangObjectNull = data.startLanguageSubject;
                }
                // Same registration pattern as field 0, tying this observable to bit 0x4.
                updateRegistration(2, lessonListJavaLangObjectNull);


                if (lessonListJavaLangObjectNull != null) {
                    lessonList = lessonListJavaLangObjectNull.getValue();
                }
            }

        }
        if ((dirtyFlags & 0x40L) != 0) {

            // The drawable id is only assigned on a full pass, so the toolbar index is set once
            // rather than on every rebind.
            musicItemTitleViewDrawableHide = DrawableResources.write_logo;
        }
        if ((dirtyFlags & 0x4cL) != 0) {

            // Both a data change and a list value change reach all four children.
            this.toolbar.setSessionModel(lessonList);
            this.toolbarBinding.setViewModel(lessonList);
            this.writeInfoBinding.setDetailModel(lessonList);
            this.bottomBarBinding.setViewModel(lessonList);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            this.toolbarBinding.setIndex(musicItemTitleViewDrawableHide);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.toolbarBinding.setUiModel(lessonItem);
            this.writeInfoBinding.setMainModel(lessonItem);
        }
        // The playback controller is sent to the children only when data is set or on a full pass,
        // since it is not observed.
        if ((dirtyFlags & 0x48L) != 0) {

            this.writeInfoBinding.setLessonModel(lessPresenter);
            this.bottomBarBinding.setUiState(lessPresenter);
        }
        // 0x60 is fragment set or full pass.
        if ((dirtyFlags & 0x60L) != 0) {

            this.bottomBarBinding.setFragment(fragment);
        }
        // Children run last so the values just pushed are drawn in this pass.
        executeBindingsOn(this.toolbarBinding);
        executeBindingsOn(this.writeInfoBinding);
        executeBindingsOn(this.bottomBarBinding);
        executeBindingsOn(this.toolbar);
    }
}
