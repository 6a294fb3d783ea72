/*
 * Concrete binding for playback controls: next, play and translate buttons plus an image and a
 * spacer, inflated from a layout with several root views. A LessonViewModel provides the next and
 * play click handlers and two observables. One observable enables all three buttons; the other
 * switches the play button between its play and pause prompts and sets its activated state. A
 * WriteFragment supplies the translate click handler. Setters and observable callbacks only set
 * dirty bits, and executeBindings snapshots them and updates just the affected views.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.actions.PromptId;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.ui.binding.PromptTexts;
import city.drill.app.binding.ViewBindings;
import city.drill.app.write.main.ui.fragment.WriteFragment;

public class WatchControlsBinding extends WriteFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // listeners
    private WatchControlsBinding.WatchSecondaryClickListener mFragmentSecondaryClickListener;
    private WatchControlsBinding.WatchPrimaryClickListener mFragmentPrimaryClickListener;
    private WatchControlsBinding.WriteClickListener mFragmentFragmentClickListener;

    /**
     * Input bits: 0x1 close-enabled observable changed, 0x2 enabled observable changed, 0x4 view
     * model replaced, 0x8 fragment replaced, 0x20 full invalidation. Bits 0x40 and 0x80 are added
     * during executeBindings from the close-enabled value.
     */
    private long mDirtyFlags = -1L;

    /**
     * The layout has several roots, so the View[] form of mapBindings is used. Five views are
     * found by binding tag: 0 image, 1 play, 2 spacer, 3 translate, 4 next.
     */
    public WatchControlsBinding(DataBindingComponent bindingComponent, View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5 , sIncludes, sViewsWithIds));
    }
    private WatchControlsBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The first root is handed to the superclass as its root view, while setRootTag below tags
        // every root so each one maps back to this binding.
        super(bindingComponent, root[0], 2
            , (android.widget.ImageView) bindings[0]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.Space) bindings[2]
            );
        this.image.setTag(null);
        this.nextButton.setTag(null);
        this.playButton.setTag(null);
        this.translateButton.setTag(null);
        this.spacer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 is the only bit that selects the fixed next and translate prompts. Those
            // prompts are therefore written on construction and on any later full invalidation,
            // never on a model change.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(LessonViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    @Override
    public void setFragment(WriteFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // 0x8 reaches only the 0x28 mask, so a new fragment rebinds just the translate
            // button's listener.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.fragment);
        super.requestRebind();
    }
    @Override
    public void setUiState(HintPresenter UiState) {
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTooltipState((BooleanObservable) object, fieldId);
            case 1 :
                return onChangeTranslateState((BooleanObservable) object, fieldId);
        }
        return false;
    }
    /**
     * A change of isCloseEnabled sets 0x1, which falls in the 0x25 mask that recomputes the play
     * button's prompt and activated state.
     */
    private boolean onChangeTooltipState(BooleanObservable observable, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change of isEnabled sets 0x2, which selects the 0x26 mask that enables or disables all
     * three buttons.
     */
    private boolean onChangeTranslateState(BooleanObservable observable, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so a change that arrives while views
        // update waits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LessonViewModel viewModel = mViewModel;
        WriteFragment fragment = mFragment;
        WatchControlsBinding.WatchSecondaryClickListener viewModelOnMuteClickedListener;
        WatchControlsBinding.WatchPrimaryClickListener viewModelOnSkipClickedListener;
        BooleanObservable viewModelIsCloseEnabled;
        PromptId playButtonPrompt;
        BooleanObservable viewModelIsEnabled;

        if ((dirtyFlags & 0x27L) != 0) {
            // The listeners depend only on the view model reference, so they are rebuilt on a
            // model change or a full invalidation. A null model leaves both null, and the buttons
            // then get no listener.
            if ((dirtyFlags & 0x24L) != 0 && viewModel != null) {
                // read viewModel::onMuteClicked
                viewModelOnMuteClickedListener = (((mFragmentSecondaryClickListener == null) ? (mFragmentSecondaryClickListener = new WatchControlsBinding.WatchSecondaryClickListener()) : mFragmentSecondaryClickListener).setValue(viewModel));
                // read viewModel::onSkipClicked
                viewModelOnSkipClickedListener = (((mFragmentPrimaryClickListener == null) ? (mFragmentPrimaryClickListener = new WatchControlsBinding.WatchPrimaryClickListener()) : mFragmentPrimaryClickListener).setValue(viewModel));
            } else {
                viewModelOnMuteClickedListener = null;
                viewModelOnSkipClickedListener = null;
            }
            long isCloseEnabledFlags = dirtyFlags & 0x25L;
            if (isCloseEnabledFlags != 0) {
                if (viewModel != null) {
                    // read viewModel.isCloseEnabled
                    viewModelIsCloseEnabled = viewModel.isCloseEnabled;
                } else {
                    viewModelIsCloseEnabled = null;
                }
                // Registering here moves slot 0 to the current model's observable, or clears it
                // when there is no model.
                updateRegistration(0, viewModelIsCloseEnabled);
                // safeUnbox maps a missing model or a null value to false, so with no model the
                // play button gets the play prompt.
                boolean viewModelIsCloseEnabledGet = ViewDataBinding.safeUnbox(viewModelIsCloseEnabled != null ? viewModelIsCloseEnabled.get() : null);
                if (isCloseEnabledFlags != 0) {
                    dirtyFlags |= viewModelIsCloseEnabledGet ? 0x80L : 0x40L;
                }
                // the play button shows the pause hint while the flag is set
                if (viewModelIsCloseEnabledGet) {
                    playButtonPrompt = PromptId.ACTION_WATCH_BUTTON_PAUSE_TOOLTIP;
                } else {
                    playButtonPrompt = PromptId.ACTION_WATCH_BUTTON_PLAY_TOOLTIP;
                }
            } else {
                playButtonPrompt = null;
                viewModelIsCloseEnabled = null;
            }
            if ((dirtyFlags & 0x26L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isEnabled
                    viewModelIsEnabled = viewModel.isEnabled;
                } else {
                    viewModelIsEnabled = null;
                }
                updateRegistration(1, viewModelIsEnabled);
            } else {
                viewModelIsEnabled = null;
            }
        } else {
            viewModelIsEnabled = null;
            viewModelOnMuteClickedListener = null;
            viewModelOnSkipClickedListener = null;
            playButtonPrompt = null;
            viewModelIsCloseEnabled = null;
        }
        long fragmentFlags = dirtyFlags & 0x28L;
        WatchControlsBinding.WriteClickListener fragmentOnTranslateClickedListener;
        // Built only when the fragment was set or everything was invalidated, and only for a
        // non-null fragment.
        if (fragmentFlags != 0 && fragment != null) {
            // read fragment::onTranslateClicked
            fragmentOnTranslateClickedListener = (((mFragmentFragmentClickListener == null) ? (mFragmentFragmentClickListener = new WatchControlsBinding.WriteClickListener()) : mFragmentFragmentClickListener).setValue(fragment));
        } else {
            fragmentOnTranslateClickedListener = null;
        }

        if ((dirtyFlags & 0x24L) != 0) {
            // Next triggers onSkipClicked and play triggers onMuteClicked on the view model.
            this.nextButton.setOnClickListener(viewModelOnSkipClickedListener);
            this.playButton.setOnClickListener(viewModelOnMuteClickedListener);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            BindingAdapters.setEnabled(this.nextButton, viewModelIsEnabled);
            BindingAdapters.setEnabled(this.playButton, viewModelIsEnabled);
            BindingAdapters.setEnabled(this.translateButton, viewModelIsEnabled);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            ViewBindings.setTooltip(this.nextButton, PromptTexts.get(PromptId.ACTION_WATCH_BUTTON_NEXT_TOOLTIP));
            ViewBindings.setTooltip(this.translateButton, PromptTexts.get(PromptId.ACTION_WATCH_BUTTON_TRANSLATE_TOOLTIP));
            // These calls are guarded by the platform API level at which the view methods
            // appeared: 4 for setContentDescription and, below, 11 for setActivated.
            if (getBuildSdkInt() >= 4) {
                this.nextButton.setContentDescription(PromptTexts.get(PromptId.ACTION_WATCH_BUTTON_NEXT_TOOLTIP));
                this.translateButton.setContentDescription(PromptTexts.get(PromptId.ACTION_WATCH_BUTTON_TRANSLATE_TOOLTIP));
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            if (getBuildSdkInt() >= 11) {
                this.playButton.setActivated(ObservableValues.isTrue(viewModelIsCloseEnabled));
            }
            if (getBuildSdkInt() >= 4) {
                // One prompt text serves as both content description and tooltip, so the spoken
                // label and the tooltip always match the play or pause state.
                this.playButton.setContentDescription(PromptTexts.get(playButtonPrompt));
            }
            ViewBindings.setTooltip(this.playButton, PromptTexts.get(playButtonPrompt));
        }
        if (fragmentFlags != 0) {
            this.translateButton.setOnClickListener(fragmentOnTranslateClickedListener);
        }
    }

    /**
     * Forwards clicks to the fragment's onTranslateClicked. Like the other adapters, setValue
     * returns null for a null target, so no listener is attached.
     */
    public static class WriteClickListener implements android.view.View.OnClickListener{
        private WriteFragment value;
        public WriteClickListener setValue(WriteFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onTranslateClicked(view);
        }
    }
    /**
     * Adapter for onSkipClicked, reused across rebinds.
     */
    public static class WatchPrimaryClickListener implements android.view.View.OnClickListener{
        private LessonViewModel value;
        public WatchPrimaryClickListener setValue(LessonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onSkipClicked(view);
        }
    }
    /**
     * Adapter for onMuteClicked, reused across rebinds.
     */
    public static class WatchSecondaryClickListener implements android.view.View.OnClickListener{
        private LessonViewModel value;
        public WatchSecondaryClickListener setValue(LessonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onMuteClicked(view);
        }
    }
}
