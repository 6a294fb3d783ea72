/*
 * Binds video player controls (play, pause and back buttons, an overlay frame, a seek bar, time
 * and duration text) to a VideoPlayerPresenter and a VideoFragment. Seven presenter observables
 * are registered as local fields 0 to 6. Their change callbacks, the two setters and invalidateAll
 * each set a bit in dirtyFlags and request a rebind. executeBindings takes those bits, re-reads
 * and re-registers only the observables that are affected, and applies each to its view. Click
 * listeners are cached instances rebound to the current fragment, and visibility changes go
 * through two cached animator factories.
 */
package city.drill.app.databinding;

import android.animation.ValueAnimator;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.BindingIds;
import city.drill.app.ViewIds;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.IntObservable;
import city.drill.app.binding.NullableStrings;
import city.drill.app.binding.ViewBindings;
import city.drill.app.general.common.ui.widget.animation.AnimationTarget;
import city.drill.app.general.common.ui.widget.animation.AnimatorFactory;
import city.drill.app.general.common.ui.widget.animation.ViewAnimators;
import city.drill.app.grammar.video.ui.fragment.VideoFragment;
import city.drill.app.video.player.VideoPlayerPresenter;

public class VideoControlsBinding2 extends VideoControlsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray viewIdMap;
    /**
     * Bits 0x1 to 0x40 are local field ids 0 to 6, 0x80 is a new view model, 0x100 a new fragment
     * and 0x200 a full rebind. The starting value of -1 marks everything dirty before the first
     * pass.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final ImageButton backButton;
    /**
     * Each of the four listener fields holds an instance of its declared type. The instance is
     * created on first use in executeBindings and reused afterwards, and each pass only rebinds it
     * to the current fragment.
     */
    @Nullable
    private ContainerClickListener fullscreenEnterListener;
    @Nullable
    private BackClickListener backClickListener;
    @Nullable
    private FullscreenEnterClickListener containerClickListener;
    @Nullable
    private FullscreenExitClickListener fullscreenExitListener;
    /**
     * Both animator factories are created the first time controlsShown visibility is bound, then
     * reused on later passes.
     */
    @Nullable
    private SlideAnimatorFactory layoutTransitionListenerA;
    @Nullable
    private AlphaAnimatorFactory layoutTransitionListenerB;

    public VideoControlsBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View[] views) {
        // The layout has several root views. mapBindings walks all of them into 11 slots, with no
        // included layouts and two views found by their ids.
        this(bindingComponent, views, ViewDataBinding.mapBindings(bindingComponent, views, 11, sIncludes, viewIdMap));
    }

    /**
     * Each handler accepts only BindingIds._all, sets the bit for its field id under the lock and
     * returns true so a rebind is scheduled. Other ids return false. Field 2, handled here, holds
     * the presenter's controlsShown.
     */
    private boolean onPlayerStateChanged(BooleanObservable observable, int propertyId) {
        if (propertyId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;

                return true;
            }
        }

        return false;
    }

    private boolean onProgressChanged(CharSequenceObservable observable, int propertyId) {
        if (propertyId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;

                return true;
            }
        }

        return false;
    }

    private boolean onDurationChanged(BooleanObservable observable, int propertyId) {
        if (propertyId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;

                return true;
            }
        }

        return false;
    }

    private boolean onControlsVisibleChanged(BooleanObservable observable, int propertyId) {
        if (propertyId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;

                return true;
            }
        }

        return false;
    }

    private boolean onLoadingChanged(BooleanObservable observable, int propertyId) {
        if (propertyId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;

                return true;
            }
        }

        return false;
    }

    private boolean onBufferChanged(CharSequenceObservable observable, int propertyId) {
        if (propertyId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;

                return true;
            }
        }

        return false;
    }

    private boolean onTitleChanged(IntObservable observable, int propertyId) {
        if (propertyId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;

                return true;
            }
        }

        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags count, since it holds no child bindings.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x200. Every mask in executeBindings includes that bit, so
            // the next pass re-reads all observables, rebinds the listeners and sets the fixed
            // texts.
            this.dirtyFlags = 512L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
        // The ids follow the registration order in executeBindings: 0 is an IntObservable, 1, 2, 5
        // and 6 are BooleanObservables, and 3 and 4 are CharSequenceObservables. A registered
        // object of another type makes the cast throw; an unknown id returns false.
        switch (paramInt1) {
            case 0:
                return onTitleChanged((IntObservable) paramObject, paramInt2);
            case 1:
                return onDurationChanged((BooleanObservable) paramObject, paramInt2);
            case 2:
                return onPlayerStateChanged((BooleanObservable) paramObject, paramInt2);
            case 3:
                return onProgressChanged((CharSequenceObservable) paramObject, paramInt2);
            case 4:
                return onBufferChanged((CharSequenceObservable) paramObject, paramInt2);
            case 5:
                return onControlsVisibleChanged((BooleanObservable) paramObject, paramInt2);
            case 6:
                return onLoadingChanged((BooleanObservable) paramObject, paramInt2);
        }

        return false;
    }

    @Override
    public void setFragment(@Nullable VideoFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            // 0x100 reaches only the 0x300 listener steps. Observables are not re-read, because
            // the 0x2FF mask excludes this bit.
            this.dirtyFlags |= 0x100L;
        }

        notifyPropertyChanged(BindingIds.fragment);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable VideoPlayerPresenter videoPlayerPresenter) {
        this.mViewModel = videoPlayerPresenter;
        synchronized (this) {
            // 0x80 is part of every observable mask (0x281 through 0x2C0), so a new presenter
            // causes all seven to be re-read and re-registered.
            this.dirtyFlags |= 0x80L;
        }

        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long l1;
        synchronized (this) {
            // Reads and clears the flags together. A change arriving mid-pass sets new bits and
            // triggers another pass instead of being lost.
            l1 = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        VideoPlayerPresenter localVideoPlayerPresenter = this.mViewModel;
        VideoFragment localVideoFragment = this.mFragment;

        FullscreenExitClickListener localFullscreenExitClickListener = null;
        FullscreenEnterClickListener localFullscreenEnterClickListener = null;
        ContainerClickListener localContainerClickListener = null;
        BackClickListener localBackClickListener = null;

        BooleanObservable errorEvent;
        IntObservable title;
        BooleanObservable durationVisible;
        BooleanObservable playState;
        CharSequenceObservable progress;
        CharSequenceObservable buffed;
        BooleanObservable controlsVisible;
        BooleanObservable loading;

        // 0x2FF covers the seven field bits, 0x80 and 0x200, which is everything except the
        // fragment bit. Example: only setFragment ran, so l1 = 0x100 and all observables stay
        // null. They are not applied either, because every apply step below tests a mask without
        // 0x100.
        if ((0x0 == (0x2FF & l1))) {
            errorEvent = null;
            title = null;
            durationVisible = null;
            playState = null;
            progress = null;
            buffed = null;
            controlsVisible = null;
            loading = null;
        } else {
            title = null;
            durationVisible = null;
            playState = null;
            progress = null;
            buffed = null;
            controlsVisible = null;
            loading = null;
            errorEvent = null;

            // Each mask is that observable's field bit plus 0x80 and 0x200. Example:
            // progressStream fires, so l1 = 0x1. Then 0x1 & 0x281 is nonzero, and the stream is
            // re-read, re-registered at id 0 and later pushed to the seek bar. Masks 0x282 through
            // 0x2C0 give zero, so nothing else is touched.
            if (((l1 & 0x281L) != 0L)) {
                if (localVideoPlayerPresenter != null) {
                    title = localVideoPlayerPresenter.progressStream;
                } else {
                    title = null;
                }
                // With no presenter, title is null and updateRegistration drops the previous
                // listener on id 0. The same holds for ids 1 to 6 below.
                updateRegistration(0, title);
            }
            if (((l1 & 0x282L) != 0L)) {
                if (localVideoPlayerPresenter != null) {
                    durationVisible = localVideoPlayerPresenter.isPlaying;
                } else {
                    durationVisible = null;
                }
                updateRegistration(1, durationVisible);
            }
            if (((l1 & 0x284L) != 0L)) {
                if (localVideoPlayerPresenter != null) {
                    playState = localVideoPlayerPresenter.controlsShown;
                } else {
                    playState = null;
                }
                updateRegistration(2, playState);
            }

            if (((l1 & 0x288L) != 0L)) {
                if (localVideoPlayerPresenter != null) {
                    progress = localVideoPlayerPresenter.currentTimeText;
                } else {
                    progress = null;
                }
                updateRegistration(3, progress);
            }
            if (((l1 & 0x290L) != 0L)) {
                if (localVideoPlayerPresenter != null) {
                    buffed = localVideoPlayerPresenter.durationText;
                } else {
                    buffed = null;
                }
                updateRegistration(4, buffed);
            }

            if (((l1 & 0x2A0L) != 0L)) {
                if (localVideoPlayerPresenter != null) {
                    controlsVisible = localVideoPlayerPresenter.fullscreenExitVisible;
                } else {
                    controlsVisible = null;
                }
                updateRegistration(5, controlsVisible);
            }
            if (((l1 & 0x2C0L) != 0L)) {
                if (localVideoPlayerPresenter != null) {
                    loading = localVideoPlayerPresenter.isLoading;
                } else {
                    loading = null;
                }
                updateRegistration(6, loading);
            }
        }

        // This step needs a new fragment or a full rebind. With a null fragment the locals stay
        // null, and the setOnClickListener calls below then clear every listener.
        if ((0x0 != (l1 & 0x300L))) {
            if ((localVideoFragment != null)) {
                ContainerClickListener localLearningTaskHeaderSet = this.fullscreenEnterListener;
                if (localLearningTaskHeaderSet == null) {
                    localLearningTaskHeaderSet = (this.fullscreenEnterListener = new ContainerClickListener());
                }
                // bind stores the fragment and returns the same instance, or null when the
                // fragment is null.
                ContainerClickListener fullScreenEnterClickPidl = localLearningTaskHeaderSet.bind(localVideoFragment);

                BackClickListener closeClickAted = this.backClickListener;
                if (closeClickAted == null) {
                    closeClickAted = (this.backClickListener = new BackClickListener());
                }
                BackClickListener closeClickPidl = closeClickAted.bind(localVideoFragment);

                FullscreenExitClickListener fullScreenExitClickAted = this.fullscreenExitListener;
                if (fullScreenExitClickAted == null) {
                    fullScreenExitClickAted = (this.fullscreenExitListener = new FullscreenExitClickListener());
                }
                FullscreenExitClickListener fullScreenExitClickPidl = fullScreenExitClickAted.bind(localVideoFragment);

                FullscreenEnterClickListener videoClickAted = this.containerClickListener;
                if (videoClickAted == null) {
                    videoClickAted = (this.containerClickListener = new FullscreenEnterClickListener());
                }
                FullscreenEnterClickListener videoClickPidl = videoClickAted.bind(localVideoFragment);

                localFullscreenExitClickListener = fullScreenExitClickPidl;
                localBackClickListener = closeClickPidl;
                localContainerClickListener = fullScreenEnterClickPidl;
                localFullscreenEnterClickListener = videoClickPidl;
            }
        }
        if ((0x0 != (l1 & 0x200L))) {
            // Content descriptions are set only when the build SDK level is at least 4. The same
            // PromptId strings, converted by NullableStrings.toDisplayString, are always applied
            // through setTextCompat.
            if (getBuildSdkInt() >= 4) {
                this.mPlayButton.setContentDescription(NullableStrings.toDisplayString((PromptId.ACTION_WATCH_BUTTON_FULLSCREEN_ENTER_TOOLTIP)));
                this.mPauseButton.setContentDescription(NullableStrings.toDisplayString((PromptId.ACTION_WATCH_BUTTON_FULLSCREEN_EXIT_TOOLTIP)));
                this.backButton.setContentDescription(NullableStrings.toDisplayString((PromptId.ACTION_COMMON_BUTTON_BACK_TOOLTIP)));
            }
            ViewBindings.setTextCompat(this.mPlayButton, NullableStrings.toDisplayString((PromptId.ACTION_WATCH_BUTTON_FULLSCREEN_ENTER_TOOLTIP)));
            ViewBindings.setTextCompat(this.mPauseButton, NullableStrings.toDisplayString((PromptId.ACTION_WATCH_BUTTON_FULLSCREEN_EXIT_TOOLTIP)));
            ViewBindings.setTextCompat(this.backButton, NullableStrings.toDisplayString((PromptId.ACTION_COMMON_BUTTON_BACK_TOOLTIP)));
            // The seek bar maximum does not depend on the presenter, so it is set only on a full
            // rebind.
            this.mSeekBar.setMax(1000);
        }

        if ((0x0 != (l1 & 0x300L))) {
            // The play button calls onFullScreenEnterClick and the pause button
            // onFullScreenExitClick. The back button calls onCloseClick and the overlay frame
            // onVideoClick.
            this.mPlayButton.setOnClickListener(localFullscreenEnterClickListener);
            this.mPauseButton.setOnClickListener(localFullscreenExitClickListener);
            this.backButton.setOnClickListener(localBackClickListener);
            this.mOverlayFrame.setOnClickListener(localContainerClickListener);
        }

        if (( 0x0 != (l1 & 0x282L))) {
            // isPlaying drives the play button state. fullscreenExitVisible, bound just below,
            // drives the pause button.
            BindingAdapters.bindButtonState(this.mPlayButton, durationVisible);
        }
        if (( 0x0 != (l1 & 0x2A0L))) {
            BindingAdapters.bindButtonState(this.mPauseButton, controlsVisible);
        }
        if (( 0x0 != (l1 & 0x284L))) {
            SlideAnimatorFactory overlaySlideAnimation = this.layoutTransitionListenerA;
            if (overlaySlideAnimation == null) {
                overlaySlideAnimation = (this.layoutTransitionListenerA = new SlideAnimatorFactory());
            }
            // controlsShown drives two views. mSpacerFrame animates through SlideAnimatorFactory
            // (slideHorizontal), and mControlsLayout animates through AlphaAnimatorFactory
            // (slideVertical).
            ViewBindings.bindVisibility(this.mSpacerFrame, playState, overlaySlideAnimation);

            AlphaAnimatorFactory alphaAnimation = this.layoutTransitionListenerB;
            if (alphaAnimation == null) {
                alphaAnimation = (this.layoutTransitionListenerB = new AlphaAnimatorFactory());
            }
            ViewBindings.bindVisibility(this.mControlsLayout, playState, alphaAnimation);
        }

        if (( 0x0 != (l1 & 0x288L))) {
            // currentTimeText goes to mTimeText and durationText to mDurationText further down.
            BindingAdapters.bindText(this.mTimeText, progress);
        }

        if (( 0x0 != (l1 & 0x281L))) {
            // progressStream feeds the seek bar value and isLoading, bound next, sets its state.
            // When both bits are set, both run in this order within one pass.
            ViewBindings.bindSeekBar(this.mSeekBar, title);
        }
        if (( 0x0 != (l1 & 0x2C0L))) {
            BindingAdapters.bindSeekBarState(this.mSeekBar, loading);
        }
        if (( 0x0 != (l1 & 0x290L))) {
            BindingAdapters.bindText(this.mDurationText, buffed);
        }
    }

    private VideoControlsBinding2(DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        // views[0] becomes the root, and 7 local field ids match the ids handled in onFieldChange.
        // The remaining slots are cast to the base class's view fields.
        super(bindingComponent, views[0], 7, (ImageButton) bindings[7], (ImageButton) bindings[8], (Space) bindings[10], (FrameLayout) bindings[1], (RecyclerView) bindings[9], (ConstraintLayout) bindings[3], (TextView) bindings[4], (SeekBar) bindings[6], (TextView) bindings[5], (FrameLayout) bindings[0]);

        this.mPlayButton.setTag(null);

        this.mPauseButton.setTag(null);

        this.mSpacerFrame.setTag(null);

        this.mControlsLayout.setTag(null);

        this.mTimeText.setTag(null);

        // The back button in slot 2 is kept by this class rather than by the base class.
        this.backButton = (ImageButton) bindings[2];
        this.backButton.setTag(null);

        this.mSeekBar.setTag(null);

        this.mDurationText.setTag(null);

        this.mOverlayFrame.setTag(null);

        // setRootTag with the array tags each root view of the layout.
        setRootTag(views);

        // Sets 0x200, so the first executeBindings is a full pass.
        invalidateAll();
    }


    static {
        // There are no included layouts. Slots 9 and 10 are filled by id lookup from viewIdMap.
        sIncludes = null;

        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.buttons, 9);
        viewIdMap.put(ViewIds.button_fullscreen_placeholder, 10);
    }

    public static class BackClickListener implements View.OnClickListener {

        /**
         * onClick dereferences this field without a check. executeBindings attaches the listener
         * only after bind was called with a non-null fragment; otherwise the view's listener is
         * set to null. The other three listener classes follow the same rule.
         */
        private VideoFragment fragment;

        public BackClickListener bind(VideoFragment paramVideoFragment) {
            this.fragment = paramVideoFragment;

            return paramVideoFragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.fragment.onCloseClick(view);
        }
    }

    public static class ContainerClickListener implements View.OnClickListener {

        private VideoFragment fragment;

        public ContainerClickListener bind(VideoFragment paramVideoFragment) {
            this.fragment = paramVideoFragment;

            return paramVideoFragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.fragment.onVideoClick(view);
        }
    }

    public static class FullscreenExitClickListener implements View.OnClickListener {

        private VideoFragment fragment;

        public FullscreenExitClickListener bind(VideoFragment paramVideoFragment) {
            this.fragment = paramVideoFragment;

            return paramVideoFragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.fragment.onFullScreenExitClick(view);
        }
    }

    public static class FullscreenEnterClickListener implements View.OnClickListener {

        private VideoFragment fragment;

        public FullscreenEnterClickListener bind(VideoFragment paramVideoFragment) {
            this.fragment = paramVideoFragment;

            return paramVideoFragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.fragment.onFullScreenEnterClick(view);
        }
    }

    public static class SlideAnimatorFactory implements AnimatorFactory {

        @Override
        public ValueAnimator createAnimator(View view, float paramFloat1, float paramFloat2, AnimationTarget[] paramArrayOfAnimationTarget) {
            // Passes its arguments unchanged to ViewAnimators.slideHorizontal.
            return ViewAnimators.slideHorizontal(view, paramFloat1, paramFloat2, paramArrayOfAnimationTarget);
        }
    }


    public static class AlphaAnimatorFactory implements AnimatorFactory {

        @Override
        public ValueAnimator createAnimator(View view, float paramFloat1, float paramFloat2, AnimationTarget[] paramArrayOfAnimationTarget) {
            // Passes its arguments unchanged to ViewAnimators.slideVertical.
            return ViewAnimators.slideVertical(view, paramFloat1, paramFloat2, paramArrayOfAnimationTarget);
        }
    }
}
