/*
 * Binds a LessonPresenter2 and a position to the lesson screen and its nine included layouts.
 * setLesson sets dirty bit 0x8 and setPosition sets 0x10. executeBindings reads the lesson's
 * courseLanguageSubject and startLanguageSubject observables, registers them under local ids 0 and
 * 2, unwraps their values, reads playbackController directly, and passes these values to the child
 * bindings. When a registered observable changes, onFieldChange sets 0x1 or 0x4, so only the
 * children fed by that value are refreshed. Every pass ends by running each child's pending
 * bindings.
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

import city.drill.app.BR;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.ObservableValue;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.lesson.presenter3.LessonTimerPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;

public class LessonBinding extends LessonMainContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final PlayerControlsBindingBase toolbarBinding;
    @NonNull
    private final ToolbarActionsBinding infoBinding;
    @NonNull
    private final BottomBarBinding bottomBarBinding;
    @NonNull
    private final SpacedItemBinding listeningBinding;
    @NonNull
    private final BottomBarGuidelinesBinding hintOverlayBinding;
    @NonNull
    private final ItemBinding hintBinding;
    @NonNull
    private final NavigationBinding tutorialBinding;
    @NonNull
    private final SingleViewBinding controlsBinding;

    /**
     * Dirty bits: 0x1 courseLanguageSubject, 0x2 local field 1, 0x4 startLanguageSubject, 0x8
     * lesson, 0x10 position, 0x20 full rebind.
     */
    private long dirtyFlags = -1L;

    public LessonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps 16 slots: 0 is the root layout, 1 to 9 are the includes in the order given in the
        // static block, and 10 to 15 are the views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private LessonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares three local observable fields; the superclass receives the views at slots 13,
        // 12, 15, 14, 10 and 11 and the include at slot 4, plus two nulls.
        super(bindingComponent, root, 3
                , (View) bindings[13]
                , (View) bindings[12]
                , (View) bindings[15]
                , (Space) bindings[14]
                , (SearchBarBinding) bindings[4]
                , null
                , null
                , (Guideline) bindings[10]
                , (View) bindings[11]
        );
        this.toolbarBinding = (PlayerControlsBindingBase) bindings[1];
        setContainedBinding(this.toolbarBinding);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.infoBinding = (ToolbarActionsBinding) bindings[2];
        setContainedBinding(this.infoBinding);
        this.bottomBarBinding = (BottomBarBinding) bindings[3];
        setContainedBinding(this.bottomBarBinding);
        this.listeningBinding = (SpacedItemBinding) bindings[5];
        setContainedBinding(this.listeningBinding);
        this.hintOverlayBinding = (BottomBarGuidelinesBinding) bindings[6];
        setContainedBinding(this.hintOverlayBinding);
        this.hintBinding = (ItemBinding) bindings[7];
        setContainedBinding(this.hintBinding);
        this.tutorialBinding = (NavigationBinding) bindings[8];
        setContainedBinding(this.tutorialBinding);
        this.controlsBinding = (SingleViewBinding) bindings[9];
        setContainedBinding(this.controlsBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own bits under the lock first, then each child in turn, and returns on the
        // first one that has pending work.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (infoBinding.hasPendingBindings()) {
            return true;
        }
        if (bottomBarBinding.hasPendingBindings()) {
            return true;
        }
        if (contentView.hasPendingBindings()) {
            return true;
        }
        if (listeningBinding.hasPendingBindings()) {
            return true;
        }
        if (hintOverlayBinding.hasPendingBindings()) {
            return true;
        }
        if (hintBinding.hasPendingBindings()) {
            return true;
        }
        if (tutorialBinding.hasPendingBindings()) {
            return true;
        }
        if (controlsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is 0x20, the full-rebind bit, which every mask in executeBindings contains.
            dirtyFlags = 32;
        }
        // Each child is invalidated so that it re-renders fully when executeBindingsOn runs it in
        // the next pass.
        toolbarBinding.invalidateAll();
        infoBinding.invalidateAll();
        bottomBarBinding.invalidateAll();
        contentView.invalidateAll();
        listeningBinding.invalidateAll();
        hintOverlayBinding.invalidateAll();
        hintBinding.invalidateAll();
        tutorialBinding.invalidateAll();
        controlsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is whatever observable was registered by updateRegistration(0, ...), namely
                // lesson.courseLanguageSubject.
                return onChangeViewModel((ObservableValue<LessonTimerPresenter>) object, fieldId);
            case 1:
                // Id 1 is never registered by updateRegistration in executeBindings, so this branch only fires if
                // the superclass registers it.
                return onChangeInfo((SearchBarBinding) object, fieldId);
            case 2:
                // Slot 2 holds lesson.startLanguageSubject, registered in executeBindings.
                return onChangeListening((ObservableValue<LessonViewModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ObservableValue<LessonTimerPresenter> ViewModel, int fieldId) {
        // Only a whole-object change (BR._all) marks the bit; any other field id returns false and
        // no rebind follows.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInfo(SearchBarBinding Info, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeListening(ObservableValue<LessonViewModel> Listening, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPosition(int Position) {
        // Bit 0x10 reaches only the 0x30 mask, so a position change only updates the toolbar
        // index.
        this.position = Position;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    @Override
    public void setLesson(@Nullable LessonPresenter2 Lesson) {
        // Marks the lesson bit, which every value-reading branch in executeBindings tests.
        this.lesson = Lesson;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the mask under the lock, so changes that arrive mid-pass are kept for
        // the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LessonTimerPresenter ViewModel = null;
        ObservableValue<LessonTimerPresenter> viewModelObservable = null;
        HintPresenter Listening = null;
        LessonViewModel Info = null;
        ObservableValue<LessonViewModel> listeningObservable = null;
        // Reads the fields once into locals, so every branch in this pass sees the same lesson and
        // position.
        LessonPresenter2 lesson = this.lesson;
        int position = this.position;

        // 0x29 = lesson (0x8) | timer observable (0x1) | full (0x20). Re-registering with updateRegistration(0,
        // ...) swaps the listener to the lesson's current observable and drops it when lesson is
        // null.
        if ((dirtyFlags & 0x29L) != 0) {
            if (lesson != null) {
                // read lesson.courseLanguageSubject
                viewModelObservable = lesson.courseLanguageSubject;
            }
            updateRegistration(0, viewModelObservable);


            if (viewModelObservable != null) {
                // read lesson.courseLanguageSubject.value
                ViewModel = viewModelObservable.getValue();
            }
        }
        // 0x28 = lesson | full. playbackController is read directly and never observed, so a
        // change to it shows only after setLesson or a full invalidation.
        if ((dirtyFlags & 0x28L) != 0) {


            if (lesson != null) {
                // read lesson.playbackController
                Listening = lesson.playbackController;
            }
        }
        // 0x2c = lesson (0x8) | start observable (0x4) | full (0x20); registration slot 2 follows
        // the lesson's current startLanguageSubject and is cleared when lesson is null.
        if ((dirtyFlags & 0x2cL) != 0) {
            if (lesson != null) {
                // read lesson.startLanguageSubject
                listeningObservable = lesson.startLanguageSubject;
            }
            updateRegistration(2, listeningObservable);


            // With no lesson or no observable, Info stays null, and the four children below
            // receive null.
            if (listeningObservable != null) {
                // read lesson.startLanguageSubject.value
                Info = listeningObservable.getValue();
            }
        }


        // Example: startLanguageSubject emits, so the mask is 0x4. 0x4 & 0x2c is nonzero, so these
        // four children get the new Info; 0x4 & 0x29, 0x28 and 0x30 are all zero, so nothing else
        // is touched.
        if ((dirtyFlags & 0x2cL) != 0) {
            this.contentView.setViewModel(Info);
            this.toolbarBinding.setViewModel(Info);
            this.infoBinding.setLessonViewModel(Info);
            this.bottomBarBinding.setSessionModel(Info);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.toolbarBinding.setIndex(position);
        }
        // The timer value from courseLanguageSubject feeds both the toolbar UI model and the info
        // binding's timer presenter.
        if ((dirtyFlags & 0x29L) != 0) {
            this.toolbarBinding.setUiModel(ViewModel);
            this.infoBinding.setTimerPresenter(ViewModel);
        }
        // The same playbackController object goes to seven children, each through its own setter.
        if ((dirtyFlags & 0x28L) != 0) {
            this.infoBinding.setViewModel(Listening);
            this.bottomBarBinding.setProgressModel(Listening);
            this.listeningBinding.setViewModel(Listening);
            this.hintOverlayBinding.setViewModel(Listening);
            this.hintBinding.setItem(Listening);
            this.tutorialBinding.setNavigationState(Listening);
            this.controlsBinding.setViewModel(Listening);
        }
        // Children run after all values have been pushed to them, so they render in the same pass
        // rather than waiting for another frame.
        executeBindingsOn(this.toolbarBinding);
        executeBindingsOn(this.infoBinding);
        executeBindingsOn(this.bottomBarBinding);
        executeBindingsOn(this.contentView);
        executeBindingsOn(this.listeningBinding);
        executeBindingsOn(this.hintOverlayBinding);
        executeBindingsOn(this.hintBinding);
        executeBindingsOn(this.tutorialBinding);
        executeBindingsOn(this.controlsBinding);
    }


    static {
        // All nine includes sit in the root view at slot 0 and are assigned to slots 1 to 9,
        // position for position.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0,
                new String[]{"view_lesson_toolbar", "view_lesson_info", "view_lesson_bottombar", "view_lesson_listening_recognizing", "view_lesson_hint_overlay_common", "view_lesson_hint_overlay_land", "view_lesson_tutorial_hint_overlay_common", "view_lesson_tutorial_hint_overlay_land", "view_lesson_hint_overlay_common_controls"},
                new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9},
                new int[]{LayoutIds.view_lesson_toolbar, LayoutIds.view_lesson_info, LayoutIds.view_lesson_bottombar, LayoutIds.view_lesson_listening_recognizing, LayoutIds.view_lesson_hint_overlay_common, LayoutIds.view_lesson_hint_overlay_land, LayoutIds.view_lesson_tutorial_hint_overlay_common, LayoutIds.view_lesson_tutorial_hint_overlay_land, LayoutIds.view_lesson_hint_overlay_common_controls});
        // These ids fill slots 10 to 15, which the constructor passes to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.screen_split, 10);
        sViewsWithIds.put(ViewIds.toolbar_top_left_right_borders, 11);
        sViewsWithIds.put(ViewIds.info_block, 12);
        sViewsWithIds.put(ViewIds.bottombar_bottom_left_right_borders, 13);
        sViewsWithIds.put(ViewIds.listening_recognizing_block_top, 14);
        sViewsWithIds.put(ViewIds.listening_recognizing_block, 15);
    }
}
