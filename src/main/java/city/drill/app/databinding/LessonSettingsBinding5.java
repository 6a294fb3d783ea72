/*
 * Binds the lesson settings screen to a LessonSettingsPresenter and drives nine included child
 * bindings: seven option rows and two extra sections. Setting the presenter or invalidating marks
 * bits in mDirtyFlags. executeBindings then passes option items and the presenter to the children,
 * attaches six reusable click listeners that forward to presenter methods, binds fixed prompt text
 * on a full invalidation, and finally flushes every child's pending bindings. A change reported by
 * a child only sets that child's bit, so the next pass flushes the children without touching this
 * layout's own views. Bits 1 to 0x100 belong to children, 512 to the presenter and 1024 to a full
 * invalidation.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.actions.PromptId;
import city.drill.app.item.BaseItem;
import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;
import city.drill.app.binding.HintBindingAdapters;

public class LessonSettingsBinding5 extends FragmentLessonSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 1024.
     */
    private long mDirtyFlags = -1L;
    /**
     * Listener instances are created lazily in executeBindings and kept for the life of the
     * binding.
     */
    private WorkModeClickListener workModeListener;
    private HintClickListener hintListener;
    private ConnectionSpeedClickListener connectionSpeedListener;
    private RepetitionClickListener repetitionListener;
    private SlowPronunciationClickListener slowPronunciationListener;
    private SuggestionTypeClickListener suggestionTypeListener;

    static {
        // There are 38 slots in total: indexes 11 to 19 hold the included layouts, and 20 to 37
        // hold views found by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(38);
        String[] includedLayoutNames = new String[]{"item_lesson_settings_wrap", "item_lesson_settings_wrap", "item_lesson_settings_wrap", "view_lesson_settings_extra", "item_lesson_settings_wrap", "item_lesson_settings_wrap", "item_lesson_settings_wrap", "item_lesson_settings_wrap", "view_lesson_settings_extra2"};
        int[] includedIndexes = new int[]{11, 12, 13, 14, 15, 16, 17, 18, 19};
        int[] includedLayoutIds = new int[]{LayoutIds.item_lesson_settings_wrap, LayoutIds.item_lesson_settings_wrap, LayoutIds.item_lesson_settings_wrap, LayoutIds.view_lesson_settings_extra, LayoutIds.item_lesson_settings_wrap, LayoutIds.item_lesson_settings_wrap, LayoutIds.item_lesson_settings_wrap, LayoutIds.item_lesson_settings_wrap, LayoutIds.view_lesson_settings_extra2};
        // All nine includes sit inside the view at slot 3, the inner ConstraintLayout later stored
        // in rootLayout. The three arrays are parallel, so names, slot indexes and layout ids must
        // stay in the same order.
        sIncludes.setIncludes(3, includedLayoutNames, includedIndexes, includedLayoutIds);
        // Views without binding expressions are found by id and given fixed slots 20 to 37, which
        // the private constructor reads back.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar, 20);
        sViewsWithIds.put(ViewIds.work_mode_settings_top, 21);
        sViewsWithIds.put(ViewIds.work_mode_settings_icon, 22);
        sViewsWithIds.put(ViewIds.work_mode_settings_help_top, 23);
        sViewsWithIds.put(ViewIds.work_mode_settings_bottom, 24);
        sViewsWithIds.put(ViewIds.hint_settings_top, 25);
        sViewsWithIds.put(ViewIds.hint_settings_icon, 26);
        sViewsWithIds.put(ViewIds.hint_settings_help_top, 27);
        sViewsWithIds.put(ViewIds.hint_settings_bottom, 28);
        sViewsWithIds.put(ViewIds.slow_pronunciation_settings_top, 29);
        sViewsWithIds.put(ViewIds.slow_pronunciation_settings_icon, 30);
        sViewsWithIds.put(ViewIds.slow_pronunciation_settings_help_top, 31);
        sViewsWithIds.put(ViewIds.slow_pronunciation_settings_bottom, 32);
        sViewsWithIds.put(ViewIds.repetition_settings_top, 33);
        sViewsWithIds.put(ViewIds.repetition_settings_icon, 34);
        sViewsWithIds.put(ViewIds.repetition_settings_help_top, 35);
        sViewsWithIds.put(ViewIds.repetition_settings_bottom, 36);
        sViewsWithIds.put(ViewIds.connection_speed_test_top, 37);
    }

    public LessonSettingsBinding5(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 38, sIncludes, sViewsWithIds));
    }

    /**
     * Each onChange handler marks one bit for one child slot. It reports the change as handled
     * only for a whole-object (_all) change; other field ids return false and leave the flags
     * untouched.
     */
    private boolean onChangeExtra(ItemBinding2 binding, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeExtra2(StateBinding binding, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSecondWrap(FilterBinding binding, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFifthWrap(FilterBinding binding, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFourthWrap(FilterBinding binding, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeThirdWrap(FilterBinding binding, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSixthWrap(FilterBinding binding, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFirstWrap(FilterBinding binding, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSeventhWrap(FilterBinding binding, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    private LessonSettingsBinding5(DataBindingComponent component, View root, Object[] bindings) {
        // Slot indexes are scattered across the argument order: for example, slot 37 (the last
        // id-mapped view) is third and slot 0 is fourth. Any renumbering of slots must be mirrored
        // here. The 9 is the observable slot count, one per child handled in onFieldChange.
        super(component, root, 9, (TextView) bindings[2], (Button) bindings[10], (Space) bindings[37], (ConstraintLayout) bindings[0], (ItemBinding2) bindings[14], (StateBinding) bindings[19], (View) bindings[28], (ImageView) bindings[7], (Space) bindings[27], (ImageView) bindings[26], (TextView) bindings[6], (Space) bindings[25], (FilterBinding) bindings[18], (View) bindings[36], (ImageView) bindings[9], (Space) bindings[35], (ImageView) bindings[34], (Space) bindings[33], (FilterBinding) bindings[15], (FilterBinding) bindings[16], (FilterBinding) bindings[13], (FilterBinding) bindings[12], (FilterBinding) bindings[11], (FilterBinding) bindings[17], (View) bindings[32], (ImageView) bindings[8], (Space) bindings[31], (ImageView) bindings[30], (Space) bindings[29], (Toolbar) bindings[20], (ImageView) bindings[1], (View) bindings[24], (ImageView) bindings[5], (Space) bindings[23], (ImageView) bindings[22], (TextView) bindings[4], (Space) bindings[21]);
        // Resets the tags of the bound views to null after mapBindings has read them.
        settingsTitle.setTag((Object) null);
        this.connectionSpeedTestButton.setTag((Object) null);
        contentLayout.setTag((Object) null);
        helpPromptButton.setTag((Object) null);
        suggestionTypeTitle.setTag((Object) null);
        // Slot 3 is the parent of all includes and is held here rather than in the superclass.
        this.rootLayout = (ConstraintLayout) bindings[3];
        this.rootLayout.setTag((Object) null);
        this.repetitionHelpButton.setTag((Object) null);
        this.slowPronunciationHelpButton.setTag((Object) null);
        this.suggestionTypeButton.setTag((Object) null);
        this.workModeHelpButton.setTag((Object) null);
        workModeTitle.setTag((Object) null);
        setRootTag(root);
        // Runs last, once every field is assigned, because invalidateAll calls invalidateAll on
        // each child field and would fail on a null one.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own bits are checked first, under the lock. The children are then queried
        // outside it in declaration order, stopping at the first one with pending work.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.workModeOption1.hasPendingBindings()) {
            return true;
        } else if (this.workModeOption2.hasPendingBindings()) {
            return true;
        } else if (this.workModeOption3.hasPendingBindings()) {
            return true;
        } else if (this.lessonSettingsExtra.hasPendingBindings()) {
            return true;
        } else if (this.slowPronunciationOption1.hasPendingBindings()) {
            return true;
        } else if (this.slowPronunciationOption2.hasPendingBindings()) {
            return true;
        } else if (this.repetitionOption1.hasPendingBindings()) {
            return true;
        } else if (this.repetitionOption2.hasPendingBindings()) {
            return true;
        } else {
            return this.lessonSettingsExtra2.hasPendingBindings();
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The assignment drops any pending bits. 1024 alone is enough because it falls inside
            // the 1536 mask, so the next pass refetches everything from the presenter and rebinds
            // the prompts.
            this.mDirtyFlags = 1024L;
        }

        // Each child is invalidated too, so its own next pass redoes all of its views.
        workModeOption1.invalidateAll();
        workModeOption2.invalidateAll();
        workModeOption3.invalidateAll();
        this.lessonSettingsExtra.invalidateAll();
        slowPronunciationOption1.invalidateAll();
        slowPronunciationOption2.invalidateAll();
        repetitionOption1.invalidateAll();
        repetitionOption2.invalidateAll();
        this.lessonSettingsExtra2.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 sets bit 1, slot 1 (StateBinding) bit 2, slot 2 bit 4, slot 3 (ItemBinding2) bit
        // 8, and slots 4 to 8 set bits 0x10 through 0x100 in turn.
        switch (localFieldId) {
            case 0:
                return onChangeFirstWrap((FilterBinding) object, fieldId);
            case 1:
                return onChangeExtra2((StateBinding) object, fieldId);
            case 2:
                return onChangeSecondWrap((FilterBinding) object, fieldId);
            case 3:
                return onChangeExtra((ItemBinding2) object, fieldId);
            case 4:
                return onChangeThirdWrap((FilterBinding) object, fieldId);
            case 5:
                return onChangeFourthWrap((FilterBinding) object, fieldId);
            case 6:
                return onChangeFifthWrap((FilterBinding) object, fieldId);
            case 7:
                return onChangeSixthWrap((FilterBinding) object, fieldId);
            case 8:
                return onChangeSeventhWrap((FilterBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(LessonSettingsPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 512 makes the next pass reread every item and listener from the presenter; the
            // change is announced under the viewModel property id.
            mDirtyFlags |= 512L;
        }

        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared in one locked step, so bits set during this pass
            // schedule another pass rather than being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        LessonSettingsPresenter vm = this.viewModel;
        // 1536 is 512 plus 1024. The presenter-derived values are recomputed on a new presenter or
        // a full invalidation, but not when only a child has reported a change.
        long viewModelFlags = dirtyFlags & 1536L;
        WorkModeClickListener workModeClick = null;
        BaseItem slowPronunciationOption2Item;
        BaseItem repetitionOption1Item;
        ConnectionSpeedClickListener connectionSpeedClick;
        SlowPronunciationClickListener slowPronunciationClick;
        SuggestionTypeClickListener suggestionTypeClick;
        BaseItem repetitionOption2Item;
        HintClickListener hintClick;
        BaseItem slowPronunciationOption1Item;
        BaseItem workModeOption3Item;
        BaseItem workModeOption2Item;
        BaseItem workModeOption1Item;
        RepetitionClickListener repetitionClick;
        // With a null presenter every local stays null, so the block below detaches all click
        // listeners and gives each child a null item or presenter.
        if (viewModelFlags != 0L && vm != null) {
            // Each listener is created once per binding and rebound to the current presenter on
            // every pass. A presenter swap therefore reuses the same instance already attached to
            // the view.
            if (this.suggestionTypeListener == null) {
                this.suggestionTypeListener = new SuggestionTypeClickListener();
            }
            suggestionTypeClick = this.suggestionTypeListener.bind(vm);
            slowPronunciationOption1Item = vm.getSlowPronunciationOption1();
            workModeOption3Item = vm.getWorkModeOption3();
            workModeOption2Item = vm.getWorkModeOption2();
            slowPronunciationOption2Item = vm.getSlowPronunciationOption2();
            workModeOption1Item = vm.getWorkModeOption1();
            if (this.workModeListener == null) {
                this.workModeListener = new WorkModeClickListener();
            }
            workModeClick = this.workModeListener.bind(vm);
            repetitionOption1Item = vm.getRepetitionOption1();
            if (this.hintListener == null) {
                this.hintListener = new HintClickListener();
            }
            hintClick = this.hintListener.bind(vm);
            if (this.slowPronunciationListener == null) {
                this.slowPronunciationListener = new SlowPronunciationClickListener();
            }
            slowPronunciationClick = this.slowPronunciationListener.bind(vm);
            repetitionOption2Item = vm.getRepetitionOption2();
            if (this.repetitionListener == null) {
                this.repetitionListener = new RepetitionClickListener();
            }
            repetitionClick = this.repetitionListener.bind(vm);
            if (this.connectionSpeedListener == null) {
                this.connectionSpeedListener = new ConnectionSpeedClickListener();
            }
            connectionSpeedClick = this.connectionSpeedListener.bind(vm);
        } else {
            connectionSpeedClick = null;
            repetitionOption2Item = null;
            repetitionClick = null;
            slowPronunciationOption1Item = null;
            workModeOption3Item = null;
            slowPronunciationOption2Item = null;
            workModeOption2Item = null;
            workModeOption1Item = null;
            repetitionOption1Item = null;
            hintClick = null;
            suggestionTypeClick = null;
            slowPronunciationClick = null;
        }

        // The prompt ids never change, so they are bound only on a full invalidation, such as the
        // one from the constructor.
        if ((dirtyFlags & 1024L) != 0L) {
            HintBindingAdapters.bindPrompt(this.settingsTitle, PromptId.MENU_SETTINGS);
            HintBindingAdapters.bindPrompt(this.connectionSpeedTestButton, PromptId.MENU_CONNECTION_SPEED_TEST);
            HintBindingAdapters.bindPrompt(this.suggestionTypeTitle, PromptId.MENU_SETTINGS_SUGGESTION_TYPE);
            HintBindingAdapters.bindPrompt(this.workModeTitle, PromptId.MENU_SETTINGS_WORK_MODE);
        }

        // Runs only when the presenter changed or on a full invalidation; otherwise the views keep
        // their previous listeners and items.
        if (viewModelFlags != 0L) {
            this.connectionSpeedTestButton.setOnClickListener(workModeClick);
            // The two extra sections receive the whole presenter rather than an item, and are
            // flushed below.
            this.lessonSettingsExtra.setViewModel(vm);
            this.lessonSettingsExtra2.setUiState(vm);
            this.helpPromptButton.setOnClickListener(connectionSpeedClick);
            this.repetitionOption2.setItem(repetitionOption2Item);
            this.repetitionHelpButton.setOnClickListener(repetitionClick);
            this.slowPronunciationOption1.setItem(slowPronunciationOption1Item);
            this.slowPronunciationOption2.setItem(slowPronunciationOption2Item);
            this.workModeOption3.setItem(workModeOption3Item);
            this.workModeOption2.setItem(workModeOption2Item);
            this.workModeOption1.setItem(workModeOption1Item);
            this.repetitionOption1.setItem(repetitionOption1Item);
            this.slowPronunciationHelpButton.setOnClickListener(hintClick);
            this.suggestionTypeButton.setOnClickListener(suggestionTypeClick);
            this.workModeHelpButton.setOnClickListener(slowPronunciationClick);
        }

        // Children are flushed on every pass, even one triggered only by a child bit, so a child's
        // pending changes are applied within this parent's rebind.
        ViewDataBinding.executeBindingsOn(this.workModeOption1);
        ViewDataBinding.executeBindingsOn(this.workModeOption2);
        ViewDataBinding.executeBindingsOn(this.workModeOption3);
        ViewDataBinding.executeBindingsOn(this.lessonSettingsExtra);
        ViewDataBinding.executeBindingsOn(this.slowPronunciationOption1);
        ViewDataBinding.executeBindingsOn(this.slowPronunciationOption2);
        ViewDataBinding.executeBindingsOn(this.repetitionOption1);
        ViewDataBinding.executeBindingsOn(this.repetitionOption2);
        ViewDataBinding.executeBindingsOn(this.lessonSettingsExtra2);
    }

    /**
     * Forwards a click to onConnectionSpeedTestClicked; executeBindings attaches it to
     * connectionSpeedTestButton.
     */
    public static class WorkModeClickListener implements View.OnClickListener {
        private LessonSettingsPresenter viewModel;

        /**
         * Stores the presenter and returns this, or returns null for a null presenter. Passing
         * that result to setOnClickListener then removes the listener instead of installing one
         * that would dereference null.
         */
        public WorkModeClickListener bind(LessonSettingsPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Uses whichever presenter the last bind stored, so a click after a rebind goes to the
            // new presenter.
            this.viewModel.onConnectionSpeedTestClicked(view);
        }
    }

    /**
     * Forwards to onSlowPronunciationHelpClicked; attached to slowPronunciationHelpButton.
     */
    public static class HintClickListener implements View.OnClickListener {
        private LessonSettingsPresenter viewModel;

        public HintClickListener bind(LessonSettingsPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onSlowPronunciationHelpClicked(view);
        }
    }

    /**
     * Forwards to onWorkModeHelpClicked; attached to workModeHelpButton.
     */
    public static class SlowPronunciationClickListener implements View.OnClickListener {
        private LessonSettingsPresenter viewModel;

        public SlowPronunciationClickListener bind(LessonSettingsPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onWorkModeHelpClicked(view);
        }
    }

    /**
     * Forwards to onRepetitionHelpClicked; attached to repetitionHelpButton.
     */
    public static class RepetitionClickListener implements View.OnClickListener {
        private LessonSettingsPresenter viewModel;

        public RepetitionClickListener bind(LessonSettingsPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onRepetitionHelpClicked(view);
        }
    }

    /**
     * Forwards to onHelpPromptClicked; attached to helpPromptButton.
     */
    public static class ConnectionSpeedClickListener implements View.OnClickListener {
        private LessonSettingsPresenter viewModel;

        public ConnectionSpeedClickListener bind(LessonSettingsPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onHelpPromptClicked(view);
        }
    }

    /**
     * Forwards to onSuggestionTypeClicked; attached to suggestionTypeButton.
     */
    public static class SuggestionTypeClickListener implements View.OnClickListener {
        private LessonSettingsPresenter viewModel;

        public SuggestionTypeClickListener bind(LessonSettingsPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onSuggestionTypeClicked(view);
        }
    }
}
