/*
 * Binds the write-exercise screen's root ConstraintLayout and four included layouts to a data
 * object and a WriteFragment. Two observables on data, startLanguageSubject and
 * courseLanguageSubject, are watched in registration slots 2 and 0. Their current values and
 * data's playbackController are handed to the child bindings' setters. Changes only set bits in
 * mDirtyFlags; executeBindings takes the bits, pushes the affected values into the children, then
 * makes each child run its own pending bindings. Bit 0x1 is the course-language observable, 0x4
 * the start-language observable, 0x8 data, 0x20 fragment and 0x40 a full refresh.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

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

public class FragmentWriteBinding extends ViewWriteMainContentBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        int fieldId = 0;
        // Thirteen slots in total: the root at 0, the four included layouts at 1 to 4 and the
        // id-located views at 5 to 12; all four includes sit directly inside the root at slot 0.
        INCLUDES = new IncludedLayouts(13);
        String fieldTag1 = "view_lesson_toolbar";
        String fieldTag2 = "view_write_info";
        String fieldTag3 = "view_write_bottombar";
        String fieldTag4 = "view_write_listening_recognizing";
        INCLUDES.setIncludes(fieldId, new String[]{fieldTag1,fieldTag2,fieldTag3,fieldTag4}, new int[]{1,2,3,4}, new int[]{LayoutIds.view_lesson_toolbar, LayoutIds.view_write_info, LayoutIds.view_write_bottombar, LayoutIds.view_write_listening_recognizing});
        // Views located by id rather than by binding tag, each mapped to the slot the private
        // constructor later casts.
        VIEWS_WITH_IDS = new SparseIntArray();
        int viewId = 5;
        VIEWS_WITH_IDS.put(ViewIds.screen_split, viewId);
        viewId = 6;
        VIEWS_WITH_IDS.put(ViewIds.toolbar_top_left_right_borders, viewId);
        viewId = 7;
        VIEWS_WITH_IDS.put(ViewIds.info_block, viewId);
        viewId = 8;
        VIEWS_WITH_IDS.put(ViewIds.navigation_bar_top, viewId);
        viewId = 9;
        VIEWS_WITH_IDS.put(ViewIds.navigation_bar, viewId);
        viewId = 10;
        VIEWS_WITH_IDS.put(ViewIds.bottombar_bottom_left_right_borders, viewId);
        viewId = 11;
        VIEWS_WITH_IDS.put(ViewIds.listening_recognizing_block_top, viewId);
        viewId = 12;
        VIEWS_WITH_IDS.put(ViewIds.listening_recognizing_block, viewId);
    }

    /**
     * -1 marks every bit pending until the constructor's invalidateAll sets exactly 0x40.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final PlayerControlsBindingBase lessonToolbar;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ProgressBinding2 writeInfo;
    @NonNull
    private final WriteFragmentBinding bottomBar;

    public FragmentWriteBinding(DataBindingComponent componentBindingComponent, View componentViewObject) {
        this(componentBindingComponent, componentViewObject, ViewDataBinding.mapBindings(componentBindingComponent, componentViewObject, 13, INCLUDES, VIEWS_WITH_IDS));
    }

    private boolean onChangeListeningRecognizing(SearchBarBinding2 listeningRecognizing, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 2, the start-language observable registered in executeBindings; a
     * notification with the _all id marks 0x4 so its value is re-read, and returning true makes
     * the framework schedule a rebind.
     */
    private boolean onChangeRecognizerState(ObservableValue<LessonViewModel> recognizerState, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 0, the course-language observable; it marks 0x1, which only the 0x49
     * masks test.
     */
    private boolean onChangeWriteState(ObservableValue<LessonTimerPresenter> writeState, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Reports pending work if this binding or any included child has some, because
        // executeBindings also flushes the children.
        if (!lessonToolbar.hasPendingBindings()) {
            if (!writeInfo.hasPendingBindings()) {
                if (!bottomBar.hasPendingBindings()) {
                    if (!toolbar.hasPendingBindings()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask in executeBindings, so a full refresh re-reads both
            // observables, data and fragment; the children are invalidated as well so they redraw
            // everything.
            mDirtyFlags = 64;
        }
        lessonToolbar.invalidateAll();
        writeInfo.invalidateAll();
        bottomBar.invalidateAll();
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number matches the slot passed to updateRegistration: 0 is the course language
        // and 2 the start language; 1 goes to the listening/recognizing handler.
        switch (localFieldId) {
            case 0:
                return onChangeWriteState((ObservableValue) object, fieldId);
            case 1:
                return onChangeListeningRecognizing((SearchBarBinding2) object, fieldId);
            case 2:
                return onChangeRecognizerState((ObservableValue) object, fieldId);
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable WriteFragment fragment) {
         // Marks 0x20, which only the 0x60 mask tests, so a new fragment updates just the bottom
         // bar.
         this.fragment = fragment;
            synchronized (this) {
                mDirtyFlags |= 32;
            }
            notifyPropertyChanged(BindingIds.fragment);
            super.requestRebind();
    }

    @Override
    public void setData(@Nullable LessonScopeComponent data) {
         // Marks 0x8, which lies in the 0x4c, 0x49 and 0x48 masks, so a new data object re-reads
         // both observables and the playback controller.
         this.data = data;
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            notifyPropertyChanged(BindingIds.viewModel);
            super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        @Nullable
        LessonPresenter2 data = this.data;
        @Nullable
        WriteFragment fragment = this.fragment;
        int androidxDatabindingViewDataBindingSafeUnboxIWriteUi = 0;
        @Nullable
        ObservableValue androidxDatabindingViewDataBindingSafeUnboxStartLanguage = null;
        @Nullable
        ObservableValue androidxDatabindingViewDataBindingSafeUnboxCourseLanguage = null;
        @Nullable
        LessonTimerPresenter dataCourseLanguageValue = null;
        @Nullable
        HintPresenter dataPlaybackControllerValue = null;
        @Nullable
        LessonViewModel dataStartLanguageValue = null;
        // 0x4c is a full refresh, a new data object or a start-language notification.
        if ((dirtyFlags & 0x4cL) != 0) {
            if (data != null) {
                androidxDatabindingViewDataBindingSafeUnboxStartLanguage = data.startLanguageSubject;
            }
            // Re-registers slot 2 on the current observable; when data is null the observable
            // stays null and the earlier listener is removed, so a replaced data object no longer
            // triggers rebinds.
            updateRegistration(2, androidxDatabindingViewDataBindingSafeUnboxStartLanguage);
            if (androidxDatabindingViewDataBindingSafeUnboxStartLanguage != null) {
                // The value is read fresh on every pass; if data or its observable is null it
                // stays null and null is passed to the children.
                dataStartLanguageValue = (LessonViewModel) androidxDatabindingViewDataBindingSafeUnboxStartLanguage.getValue();
            }
        }
        if ((dirtyFlags & 0x49L) != 0) {
            if (data != null) {
                androidxDatabindingViewDataBindingSafeUnboxCourseLanguage = data.courseLanguageSubject;
            }
            updateRegistration(0, androidxDatabindingViewDataBindingSafeUnboxCourseLanguage);
            if (androidxDatabindingViewDataBindingSafeUnboxCourseLanguage != null) {
                dataCourseLanguageValue = (LessonTimerPresenter) androidxDatabindingViewDataBindingSafeUnboxCourseLanguage.getValue();
            }
        }
        // playbackController is a plain field that is not observed, so it refreshes only when data
        // is replaced or on a full refresh.
        if ((dirtyFlags & 0x48L) != 0) {
            if (data != null) {
                dataPlaybackControllerValue = data.playbackController;
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxIWriteUi = DrawableResources.write_logo;
        }
        // Example: a start-language notification sets 0x4; 0x4 & 0x4c is non-zero so the four
        // children get the new value, while 0x4 & 0x49 and 0x4 & 0x48 are zero and the other
        // setters are skipped.
        if ((dirtyFlags & 0x4cL) != 0) {
            this.toolbar.setSessionModel(dataStartLanguageValue);
            this.lessonToolbar.setViewModel(dataStartLanguageValue);
            this.writeInfo.setDetailModel(dataStartLanguageValue);
            this.bottomBar.setViewModel(dataStartLanguageValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // The logo resource is a constant, so it is applied only on a full refresh.
            this.lessonToolbar.setIndex(androidxDatabindingViewDataBindingSafeUnboxIWriteUi);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            this.lessonToolbar.setUiModel(dataCourseLanguageValue);
            this.writeInfo.setMainModel(dataCourseLanguageValue);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.writeInfo.setLessonModel(dataPlaybackControllerValue);
            this.bottomBar.setUiState(dataPlaybackControllerValue);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.bottomBar.setFragment(fragment);
        }
        // The children run after receiving their new values, so they apply them in this same pass.
        executeBindingsOn(this.lessonToolbar);
        executeBindingsOn(this.writeInfo);
        executeBindingsOn(this.bottomBar);
        executeBindingsOn(this.toolbar);
    }

    private FragmentWriteBinding(DataBindingComponent componentBindingComponent, View componentViewObject, Object[] objectArray) {
        // Three observable local fields; slot 4, the listening/recognizing include, and the
        // id-located views in slots 5 to 12 are held by the superclass.
        super(componentBindingComponent, componentViewObject, 3
            , (View) objectArray[10]
            , (View) objectArray[7]
            , (View) objectArray[12]
            , (Space) objectArray[11]
            , (SearchBarBinding2) objectArray[4]
            , (View) objectArray[9]
            , (Space) objectArray[8]
            , (Guideline) objectArray[5]
            , (View) objectArray[6]
        );
            this.lessonToolbar = (PlayerControlsBindingBase) objectArray[1];
        // Registers the include as a child of this binding; each of the three includes held here
        // is registered the same way.
        setContainedBinding(this.lessonToolbar);
            this.rootLayout = (ConstraintLayout) objectArray[0];
        this.rootLayout.setTag(null);
        this.writeInfo = (ProgressBinding2) objectArray[2];
        setContainedBinding(this.writeInfo);
        this.bottomBar = (WriteFragmentBinding) objectArray[3];
        setContainedBinding(this.bottomBar);
        setRootTag(componentViewObject);
        // Schedules the first full bind with 0x40.
        invalidateAll();
    }
}
