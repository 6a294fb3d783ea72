/*
 * Binds three playback buttons (play/pause, previous and next) to a PlaybackControlsViewModel
 * given through setState. executeBindings reads three BooleanObservable fields from the model:
 * interactionAvailable, playing and nextEnabled. It registers for their changes and uses them for
 * enabled state, activated state and the play/pause tooltip text. Five reusable listener objects
 * forward clicks and long clicks on the buttons back to the model. Each observable change sets its
 * own dirty bit, so the next pass only touches the views that depend on it.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.lesson.player.PlaybackControlsViewModel;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.NullableStrings;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.ViewBindings;

public class WatchButtonsBinding extends ControlsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // No includes and no id-mapped views: the five slots come from tagged views in the root
        // views.
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Unlike the other two buttons, this one is a field of this class rather than of the
     * superclass.
     */
    private final ImageButton nextButton;

    /**
     * The five listener objects are created lazily on the first pass with a non-null model. They
     * are then reused, with the model rebound each time bits 0x8 or 0x10 apply.
     */
    private NextClickListener nextClickListener;

    private NextLongClickListener nextLongClickListener;

    private PlayPauseClickListener playPauseClickListener;

    private PreviousClickListener previousClickListener;

    private PreviousLongClickListener previousLongClickListener;

    // Bits of the bindings that still have to be applied; -1 marks all of them.
    private long dirtyFlags = -1;

    /**
     * Takes an array of root views; mapBindings searches all of them for the five tagged views.
     */
    public WatchButtonsBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View[] root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 is the full-refresh bit and is contained in every mask below. It alone also
            // sets the fixed tooltip texts of the previous and next buttons.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot 0 is interactionAvailable, 1 is playing and 2 is nextEnabled, matching the
        // updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFirst((BooleanObservable) object, fieldId);
            case 1 :
                return onChangeViewModelPlaying((BooleanObservable) object, fieldId);
            case 2 :
                return onChangeViewModelEnabled((BooleanObservable) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelPlaying(final BooleanObservable ViewModelPlaying, final int fieldId) {
        // A _all change of playing sets bit 0x2. That bit refreshes only the first button's
        // activated state, text and content description.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFirst(final BooleanObservable ViewModelFirst, final int fieldId) {
        // Bit 0x1 refreshes only the first button's enabled state.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelEnabled(final BooleanObservable ViewModelEnabled, final int fieldId) {
        // Bit 0x4 refreshes the enabled state of both the previous and next buttons, which are
        // bound from the same observable.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setState(final PlaybackControlsViewModel state) {
        // state is a superclass field. Bit 0x8 appears in every mask except 0x10, so a new model
        // rewires the listeners and re-reads all three observables.
        this.state = state;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Take and clear the bits under the lock, so bits set during the pass survive for the
            // next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final PlaybackControlsViewModel viewModel = this.state;
        BooleanObservable viewModelFirst = null;
        BooleanObservable viewModelPlaying = null;
        PromptId integerToString2 = null;
        BooleanObservable viewModelEnabled = null;
        NextLongClickListener androidViewViewOnLongClickListenerNextContInfo = null;
        PreviousLongClickListener androidViewViewOnLongClickListenerPreviContInfo = null;
        NextClickListener androidViewViewOnClickListenerNextCont = null;
        PreviousClickListener androidViewViewOnClickListenerPreviCont = null;
        PlayPauseClickListener androidViewViewOnClickListenerPlayPCont = null;
        if ((dirtyFlags & 0x1fL) != 0) {

            // Bits 0x8 and 0x10 only: the listeners depend just on the model, so observable
            // changes never rebuild them. With a null model all five stay null and are cleared
            // from the buttons below.
            if ((dirtyFlags & 0x18L) != 0) {

                if (viewModel != null) {
                    NextLongClickListener nextLongClickListener = this.nextLongClickListener;
                    if (nextLongClickListener == null) {
                        nextLongClickListener = new NextLongClickListener();
                        this.nextLongClickListener = nextLongClickListener;
                    }
                    androidViewViewOnLongClickListenerNextContInfo = nextLongClickListener.bind(viewModel);
                    PreviousLongClickListener previousLongClickListener = this.previousLongClickListener;
                    if (previousLongClickListener == null) {
                        previousLongClickListener = new PreviousLongClickListener();
                        this.previousLongClickListener = previousLongClickListener;
                    }
                    androidViewViewOnLongClickListenerPreviContInfo = previousLongClickListener.bind(viewModel);
                    PreviousClickListener previousClickListener = this.previousClickListener;
                    if (previousClickListener == null) {
                        previousClickListener = new PreviousClickListener();
                        this.previousClickListener = previousClickListener;
                    }
                    androidViewViewOnClickListenerPreviCont = previousClickListener.bind(viewModel);
                    PlayPauseClickListener playPauseClickListener = this.playPauseClickListener;
                    if (playPauseClickListener == null) {
                        playPauseClickListener = new PlayPauseClickListener();
                        this.playPauseClickListener = playPauseClickListener;
                    }
                    androidViewViewOnClickListenerPlayPCont = playPauseClickListener.bind(viewModel);
                    NextClickListener nextClickListener = this.nextClickListener;
                    if (nextClickListener == null) {
                        nextClickListener = new NextClickListener();
                        this.nextClickListener = nextClickListener;
                    }
                    androidViewViewOnClickListenerNextCont = nextClickListener.bind(viewModel);
                }
            }
            // Bits 0x1, 0x8 and 0x10: move registration 0 to the model's current
            // interactionAvailable, or to null when there is no model.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    viewModelFirst = viewModel.interactionAvailable;
                }
                updateRegistration(0, viewModelFirst);
            }

            // Bits 0x2, 0x8 and 0x10: move registration 1 to the current playing observable before
            // reading it.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    viewModelPlaying = viewModel.playing;
                }
                updateRegistration(1, viewModelPlaying);

                // safeUnbox turns a null observable or null value into false. Example: playing
                // holding true picks the pause tooltip, while false, null or no model picks the
                // play tooltip.
                final boolean valueIfProvidedElseFalse = ViewDataBinding.safeUnbox(viewModelPlaying != null ? viewModelPlaying.getValue() : null);
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= valueIfProvidedElseFalse ? 64 : 32;
                }
                integerToString2 = valueIfProvidedElseFalse ? PromptId.ACTION_WATCH_BUTTON_PAUSE_TOOLTIP : PromptId.ACTION_WATCH_BUTTON_PLAY_TOOLTIP;
            }
            // Bits 0x4, 0x8 and 0x10: nextEnabled is registered in slot 2.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    viewModelEnabled = viewModel.nextEnabled;
                }
                updateRegistration(2, viewModelEnabled);
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // setActivated needs API 11 and setContentDescription API 4, so each call is skipped
            // on older releases.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.firstButton.setActivated(ObservableValues.getBooleanValue(viewModelPlaying));
            }
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.firstButton.setContentDescription(NullableStrings.toDisplayString(integerToString2));
            }
            // The same tooltip string serves as the content description and as the text set
            // through setTextCompat.
            ViewBindings.setTextCompat(this.firstButton, NullableStrings.toDisplayString(integerToString2));
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Null listeners clear any earlier ones, so the buttons do nothing while no model is
            // bound.
            this.firstButton.setOnClickListener(androidViewViewOnClickListenerPlayPCont);
            this.secondButton.setOnClickListener(androidViewViewOnClickListenerPreviCont);
            this.secondButton.setOnLongClickListener(androidViewViewOnLongClickListenerPreviContInfo);
            this.nextButton.setOnClickListener(androidViewViewOnClickListenerNextCont);
            this.nextButton.setOnLongClickListener(androidViewViewOnLongClickListenerNextContInfo);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            BindingAdapters.bindEnabled(this.firstButton, viewModelFirst);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            BindingAdapters.bindEnabled(this.secondButton, viewModelEnabled);
            BindingAdapters.bindEnabled(this.nextButton, viewModelEnabled);
        }
        // The previous and next tooltips are fixed, so they are set only on a full refresh and
        // never on model or observable changes.
        if ((dirtyFlags & 0x10L) != 0) {

            ViewBindings.setTextCompat(this.secondButton, NullableStrings.toDisplayString(PromptId.ACTION_WATCH_BUTTON_PREVIOUS_TOOLTIP));
            ViewBindings.setTextCompat(this.nextButton, NullableStrings.toDisplayString(PromptId.ACTION_WATCH_BUTTON_NEXT_TOOLTIP));
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.secondButton.setContentDescription(NullableStrings.toDisplayString(PromptId.ACTION_WATCH_BUTTON_PREVIOUS_TOOLTIP));
                this.nextButton.setContentDescription(NullableStrings.toDisplayString(PromptId.ACTION_WATCH_BUTTON_NEXT_TOOLTIP));
            }
        }
    }

    private WatchButtonsBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View[] root, final Object[] bindings) {
        // root[0] is passed to the superclass as the binding root. Slots 0 to 3 go to superclass
        // views and slot 4 to nextButton.
        super(bindingComponent, root[0], 3, (ImageView) bindings[0], (ImageButton) bindings[1], (ImageButton) bindings[3], (Space) bindings[2]);
        this.logoView.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.divider.setTag(null);
        this.nextButton = (ImageButton) bindings[4];
        this.nextButton.setTag(null);
        // setRootTag receives the whole array, so every root view is tagged with this binding.
        setRootTag(root);
        // Sets bit 0x10, so the first pass applies listeners, states and the fixed tooltips.
        invalidateAll();
    }

    /**
     * Each of the five listener classes holds the last bound model and forwards its event to a
     * matching model method. bind returns null for a null model, so the caller can clear the
     * listener.
     */
    public static class NextClickListener implements View.OnClickListener {

        private PlaybackControlsViewModel viewModel;

        public NextClickListener bind(final PlaybackControlsViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(final View argview) {
            viewModel.onNextClicked2(argview);
        }
    }

    public static class PlayPauseClickListener implements View.OnClickListener {

        private PlaybackControlsViewModel viewModel;

        public PlayPauseClickListener bind(final PlaybackControlsViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(final View argview) {
            viewModel.onPlayPauseClicked2(argview);
        }
    }

    public static class PreviousClickListener implements View.OnClickListener {

        private PlaybackControlsViewModel viewModel;

        public PreviousClickListener bind(final PlaybackControlsViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(final View argview) {
            viewModel.onPreviousClicked2(argview);
        }
    }

    public static class PreviousLongClickListener implements View.OnLongClickListener {

        private PlaybackControlsViewModel viewModel;

        public PreviousLongClickListener bind(final PlaybackControlsViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public boolean onLongClick(final View argview) {
            // Returns the model's answer as the long-click result, which tells Android whether the
            // event was consumed.
            return viewModel.onPreviousLongClicked2(argview);
        }
    }

    public static class NextLongClickListener implements View.OnLongClickListener {

        private PlaybackControlsViewModel viewModel;

        public NextLongClickListener bind(final PlaybackControlsViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public boolean onLongClick(final View argview) {
            // Same contract as the previous-button long click: the model's result decides whether
            // the event is consumed.
            return viewModel.onNextLongClicked2(argview);
        }
    }
}
