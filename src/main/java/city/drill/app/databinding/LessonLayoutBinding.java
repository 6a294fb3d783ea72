/*
 * Binds a lesson screen built from included layouts to a LessonPresenter2 and a position. The
 * presenter supplies three parts. timerPresenter and lessonViewModel are ObservableValue wrappers
 * that this binding watches; hintPresenter is read directly. executeBindings unwraps these parts,
 * hands each to the included bindings that need it, then flushes every included binding so all
 * views update in the same pass. hasPendingBindings and invalidateAll cascade to every included
 * binding, so the screen counts as up to date only when each part is.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.lesson.presenter3.LessonTimerPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.ViewBindings;

public class LessonLayoutBinding extends LessonMainContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine layouts are included under the root view (slot 0). They land in binding slots 2 to
        // 10, in the order the names are listed.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, new String[]{"view_lesson_toolbar", "view_lesson_info", "view_lesson_bottombar", "view_lesson_listening_recognizing", "view_lesson_hint_overlay_common", "view_lesson_hint_overlay", "view_lesson_tutorial_hint_overlay_common", "view_lesson_tutorial_hint_overlay", "view_lesson_hint_overlay_common_controls"}, new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10}, new int[]{LayoutIds.view_lesson_toolbar, LayoutIds.view_lesson_info, LayoutIds.view_lesson_bottombar, LayoutIds.view_lesson_listening_recognizing, LayoutIds.view_lesson_hint_overlay_common, LayoutIds.view_lesson_hint_overlay, LayoutIds.view_lesson_tutorial_hint_overlay_common, LayoutIds.view_lesson_tutorial_hint_overlay, LayoutIds.view_lesson_hint_overlay_common_controls});
        // Views found by id rather than by tag take slots 11 to 16 of the 17-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar_top_left_right_borders, 11);
        sViewsWithIds.put(ViewIds.info_block, 12);
        sViewsWithIds.put(ViewIds.navigation_bar, 13);
        sViewsWithIds.put(ViewIds.bottombar_bottom_left_right_borders, 14);
        sViewsWithIds.put(ViewIds.listening_recognizing_block_top, 15);
        sViewsWithIds.put(ViewIds.listening_recognizing_block, 16);
    }

    private final ConstraintLayout rootLayout;

    /**
     * Each included binding held in these fields is registered with setContainedBinding in the
     * constructor.
     */
    private final PlayerControlsBindingBase toolbar;

    private final ToolbarActionsBinding info;

    private final BottomBarBinding bottomBar;

    private final SpacedItemBinding hintOverlayCommon;

    private final LessonInfoBinding hintOverlay;

    private final ItemBinding tutorialHintOverlayCommon;

    private final LessonBaseBinding tutorialHintOverlay;

    private final SingleViewBinding hintOverlayCommonControls;

    // Bits of the bindings that still have to be applied; -1 marks all of them.
    private long dirtyFlags = -1;

    /**
     * 17 covers slot 0, the root, up to slot 16, the last id-mapped view.
     */
    public LessonLayoutBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own bits first, then each included binding's. The answer is true as soon as
        // any part has unapplied changes.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        if (this.info.hasPendingBindings()) {
            return true;
        }
        if (this.bottomBar.hasPendingBindings()) {
            return true;
        }
        if (this.contentView.hasPendingBindings()) {
            return true;
        }
        if (this.hintOverlayCommon.hasPendingBindings()) {
            return true;
        }
        if (this.hintOverlay.hasPendingBindings()) {
            return true;
        }
        if (this.tutorialHintOverlayCommon.hasPendingBindings()) {
            return true;
        }
        if (this.tutorialHintOverlay.hasPendingBindings()) {
            return true;
        }
        if (this.hintOverlayCommonControls.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x20 is the full-refresh bit: every mask in executeBindings includes it, and it
            // alone triggers the window-inset call. Each included binding is invalidated too, so a
            // full refresh redraws the whole screen.
            dirtyFlags = 0x20L;
        }
        this.toolbar.invalidateAll();
        this.info.invalidateAll();
        this.bottomBar.invalidateAll();
        this.contentView.invalidateAll();
        this.hintOverlayCommon.invalidateAll();
        this.hintOverlay.invalidateAll();
        this.tutorialHintOverlayCommon.invalidateAll();
        this.tutorialHintOverlay.invalidateAll();
        this.hintOverlayCommonControls.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot 0 is the timerPresenter wrapper and slot 2 the lessonViewModel wrapper, as
        // registered in executeBindings. Slot 1 maps to the listening block binding and sets bit
        // 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHeader((ObservableValue<LessonTimerPresenter>) object, fieldId);
            case 1 :
                return onChangeListeningBlock((SearchBarBinding) object, fieldId);
            case 2 :
                return onChangeViewModelRecognizing((ObservableValue<LessonViewModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelRecognizing(final ObservableValue<LessonViewModel> ViewModelRecognizing, final int fieldId) {
        // Only a _all notification counts. It sets bit 0x4, so the next pass calls getValue() on
        // the wrapper again and passes the result to the content, toolbar, info and bottom bar
        // bindings.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelHeader(final ObservableValue<LessonTimerPresenter> ViewModelHeader, final int fieldId) {
        // Same rule for the timerPresenter wrapper: bit 0x1 re-reads its value for the toolbar and
        // info bindings.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeListeningBlock(final SearchBarBinding ListeningBlock, final int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPosition(final int position) {
        // position is a superclass field. Bit 0x10 is read only by the 0x30 mask, so this setter
        // refreshes nothing but the toolbar index.
        this.position = position;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.position);
        super.requestRebind();
    }

    @Override
    public void setLesson(final LessonPresenter2 lesson) {
        this.lesson = lesson;
        synchronized (this) {
            // Bit 0x8 is in every mask except 0x30 and 0x20, so a new lesson rewires the whole
            // screen except the toolbar index and the insets. Observers of the viewModel property
            // id are notified.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taken and cleared under the lock, so bits set by another thread during the pass
            // schedule a new pass.
            this.dirtyFlags = 0;
        }
        final LessonPresenter2 lesson = this.lesson;
        final int position = this.position;
        LessonViewModel recognizingViewModel = null;
        LessonTimerPresenter lessonTimerPresenter = null;
        HintPresenter headerViewModel = null;
        // 0x2d groups the bits that require reading from the lesson: 0x20, 0x8, 0x4 and 0x1.
        // Example: setPosition alone leaves 0x10, and 0x10 & 0x2d is 0, so no field of the lesson
        // is read.
        if ((dirtyFlags & 0x2dL) != 0) {

            ObservableValue viewModelHeader;
            // Bits 0x20, 0x8 and 0x1. Moving registration 0 to the current wrapper makes its later
            // changes come back through onFieldChange slot 0. A null lesson registers null and
            // leaves lessonTimerPresenter null.
            if ((dirtyFlags & 0x29L) != 0) {

                if (lesson != null) {
                    viewModelHeader = lesson.timerPresenter;
                } else {
                    viewModelHeader = null;
                }
                updateRegistration(0, viewModelHeader);

                if (viewModelHeader != null) {
                    lessonTimerPresenter = (LessonTimerPresenter) viewModelHeader.getValue();
                }
            }
            // hintPresenter is read without registration. Only a new lesson or a full refresh
            // (0x28) passes it on; changes inside it are not observed by this binding.
            if ((dirtyFlags & 0x28L) != 0) {

                if (lesson != null) {
                    headerViewModel = lesson.hintPresenter;
                }
            }
            // The same local is reused for the lessonViewModel wrapper, which is registered in
            // slot 2 and unwrapped with getValue().
            if ((dirtyFlags & 0x2cL) != 0) {

                if (lesson != null) {
                    viewModelHeader = lesson.lessonViewModel;
                } else {
                    viewModelHeader = null;
                }
                updateRegistration(2, viewModelHeader);

                if (viewModelHeader != null) {
                    recognizingViewModel = (LessonViewModel) viewModelHeader.getValue();
                }
            }
        }
        // A null lesson, null wrapper or null value pushes null into these four included bindings.
        if ((dirtyFlags & 0x2cL) != 0) {

            this.contentView.setViewModel(recognizingViewModel);
            this.toolbar.setViewModel(recognizingViewModel);
            this.info.setLessonViewModel(recognizingViewModel);
            this.bottomBar.setSessionModel(recognizingViewModel);
        }
        // 0x30 is the only mask holding the position bit, so the toolbar index changes on
        // setPosition or a full refresh.
        if ((dirtyFlags & 0x30L) != 0) {

            this.toolbar.setIndex(position);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.toolbar.setUiModel(lessonTimerPresenter);
            this.info.setTimerPresenter(lessonTimerPresenter);
        }
        // Seven included bindings receive the hint presenter, each through its own setter.
        if ((dirtyFlags & 0x28L) != 0) {

            this.info.setViewModel(headerViewModel);
            this.bottomBar.setProgressModel(headerViewModel);
            this.hintOverlayCommon.setViewModel(headerViewModel);
            this.hintOverlay.setLessonInfo(headerViewModel);
            this.tutorialHintOverlayCommon.setItem(headerViewModel);
            this.tutorialHintOverlay.setViewModel(headerViewModel);
            this.hintOverlayCommonControls.setViewModel(headerViewModel);
        }
        // Runs only on a full refresh, which the constructor triggers. The insets call therefore
        // repeats per invalidateAll, not on every pass.
        if ((dirtyFlags & 0x20L) != 0) {

            ViewBindings.applyWindowInsets(this.bottomSpace, null, null, null, null, null, null, null, false);
        }

        // Flush each included binding after its setters ran above. Their views then change in this
        // same pass instead of waiting for their own scheduled rebind.
        ViewDataBinding.executeBindingsOn(this.toolbar);
        ViewDataBinding.executeBindingsOn(this.info);
        ViewDataBinding.executeBindingsOn(this.bottomBar);
        ViewDataBinding.executeBindingsOn(this.contentView);
        ViewDataBinding.executeBindingsOn(this.hintOverlayCommon);
        ViewDataBinding.executeBindingsOn(this.hintOverlay);
        ViewDataBinding.executeBindingsOn(this.tutorialHintOverlayCommon);
        ViewDataBinding.executeBindingsOn(this.tutorialHintOverlay);
        ViewDataBinding.executeBindingsOn(this.hintOverlayCommonControls);
    }

    private LessonLayoutBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slot 0 is the root, slots 2 to 10 the included bindings and 11 to 16 the id-mapped
        // views. Slot 5 goes to the superclass as a SearchBarBinding.
        super(bindingComponent, root, 3, (View) bindings[14], (View) bindings[12], (View) bindings[16], (Space) bindings[15], (SearchBarBinding) bindings[5], (View) bindings[13], (Space) bindings[1], null, (View) bindings[11]);
        this.toolbar = (PlayerControlsBindingBase) bindings[2];
        // setContainedBinding links each included binding to this one, so their rebind requests
        // are routed through this parent.
        setContainedBinding(this.toolbar);
        (this.rootLayout = (ConstraintLayout) bindings[0]).setTag(null);
        this.info = (ToolbarActionsBinding) bindings[3];
        setContainedBinding(this.info);
        this.bottomBar = (BottomBarBinding) bindings[4];
        setContainedBinding(this.bottomBar);
        this.hintOverlayCommon = (SpacedItemBinding) bindings[6];
        setContainedBinding(this.hintOverlayCommon);
        this.hintOverlay = (LessonInfoBinding) bindings[7];
        setContainedBinding(this.hintOverlay);
        this.tutorialHintOverlayCommon = (ItemBinding) bindings[8];
        setContainedBinding(this.tutorialHintOverlayCommon);
        this.tutorialHintOverlay = (LessonBaseBinding) bindings[9];
        setContainedBinding(this.tutorialHintOverlay);
        this.hintOverlayCommonControls = (SingleViewBinding) bindings[10];
        setContainedBinding(this.hintOverlayCommonControls);
        this.bottomSpace.setTag(null);
        setRootTag(root);
        // Called last, after every included binding is assigned, because it calls invalidateAll on
        // each of them.
        invalidateAll();
    }
}
