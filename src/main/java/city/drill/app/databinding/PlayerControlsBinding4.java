/*
 * Binds the video player controls layout to a WatchLessonPresenter. The constructor maps nineteen
 * view slots from an array of root views. After that, every change is recorded as a bit in
 * dirtyFlags: twelve presenter observables set bits 1 to 2048, setViewModel sets 4096 and
 * invalidateAll sets 8192. executeBindings snapshots and clears those bits, re-reads and
 * re-registers each observable whose bit or a presenter bit is set, and pushes the values into
 * buttons, texts, the seek bar and overlays. It uses small listener and animator classes that are
 * created lazily and reused.
 */
package city.drill.app.databinding;

import android.animation.ValueAnimator;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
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
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.IntObservable;
import city.drill.app.binding.NullableStrings;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.ViewBindings;
import city.drill.app.general.common.ui.widget.NotTouchableRecyclerView;
import city.drill.app.general.common.ui.widget.animation.AnimationTarget;
import city.drill.app.general.common.ui.widget.animation.AnimatorFactory;
import city.drill.app.general.common.ui.widget.animation.ViewAnimators;
import city.drill.app.ui.widget.WrapWidthTextView;
import city.drill.app.watch.lesson.presenter.WatchLessonPresenter;

public class PlayerControlsBinding4 extends LessonScreenBinding2  {

	/**
	 * view ids mapped to binding indexes
	 *
	 */
	private final static SparseIntArray viewIdMap = new SparseIntArray();

	private final static ViewDataBinding.IncludedLayouts includes = null;

	/**
	 * The -1 start value is overwritten with 8192 by the constructor's invalidateAll, so the first
	 * pass runs every step, with null values if no presenter is set yet.
	 */
	private long dirtyFlags = -1L;

	// listeners
	private BackClickListener backListener;
	private FullscreenClickListener fullscreenListener;
	private MenuClickListener menuListener;
	private PlaybackClickListener playbackListener;

	//view handlers
	private FadeInAnimatorFactory fadeInFactory;
	private FadeOutAnimatorFactory fadeOutFactory;

	static {
		viewIdMap.put(ViewIds.translation_overlay_text, 15);
		viewIdMap.put(ViewIds.listening_overlay_text, 16);
		viewIdMap.put(ViewIds.buttons, 17);
		viewIdMap.put(ViewIds.button_fullscreen_placeholder, 18);
	}



	/**
	 * constructors
	 *
	 */
	public PlayerControlsBinding4(
		DataBindingComponent bindingComponent,
		View[] root
	) {
		// Nineteen slots are mapped across all root views; 12 matches the twelve local field ids
		// handled in onFieldChange.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, includes, viewIdMap));
	}

	private PlayerControlsBinding4(
		DataBindingComponent bindingComponent, View[] root, Object[] bindings
	) {
		// Slot numbers choose the view for each superclass parameter; slots 15 to 18 must match
		// the id map above, and root[0] is used as the binding's root.
		super(
			bindingComponent, root[0], 12,
			(ImageButton) bindings[13],
			(ImageButton) bindings[14],
			(Space) bindings[18], // button_fullscreen_placeholder
			(ImageButton) bindings[2],
			(View) bindings[1],
			(RecyclerView) bindings[17], // buttons
			(ConstraintLayout) bindings[8],
			(TextView) bindings[9],
			(WrapWidthTextView) bindings[6],
			(TextView) bindings[12],
			(FrameLayout) bindings[7],
			(NotTouchableRecyclerView) bindings[16], // listening_overlay_text
			(SeekBar) bindings[11],
			(TextView) bindings[10],
			(FrameLayout) bindings[5],
			(NotTouchableRecyclerView) bindings[15], // translation_overlay_text
			(Barrier) bindings[4],
			(FrameLayout) bindings[0],
			(ImageView) bindings[3]
		);
		fullscreenEnterButton.setTag(null);
		fullscreenExitButton.setTag(null);
		menuButton.setTag(null);
		menuButtonShadow.setTag(null);
		overlayContainer.setTag(null);
		positionText.setTag(null);
		captionText.setTag(null);
		labelText.setTag(null);
		hintFrame.setTag(null);
		seekBar.setTag(null);
		durationText.setTag(null);
		timelineHintFrame.setTag(null);
		barrier.setTag(null);
		rootFrame.setTag(null);
		overlayImage.setTag(null);
		// Receives the whole array, so each root view is tagged with this binding, not only
		// root[0].
		setRootTag(root);
		this.invalidateAll();
	}

	/**
	 * listener classes
	 *
	 */
	public static class BackClickListener implements View.OnClickListener {
		private WatchLessonPresenter presenter;

		/**
		 * Returns null for a null presenter, so the view ends up with no listener rather than one
		 * whose onClick would dereference null; the same instance is reused on later rebinds.
		 */
		public BackClickListener withPresenter(WatchLessonPresenter presenter) {
			this.presenter = presenter;
			return (presenter == null) ? null : this;
		}

		@Override
		public void onClick(View view) {
			// executeBindings sets this on rootFrame, so frame clicks reach onVideoClicked2.
			presenter.onVideoClicked2(view);
		}
	}

	public static class FullscreenClickListener implements View.OnClickListener {
		private WatchLessonPresenter presenter;

		public FullscreenClickListener withPresenter(WatchLessonPresenter presenter) {
			this.presenter = presenter;
			return (presenter == null) ? null : this;
		}

		@Override
		public void onClick(View view) {
			// executeBindings sets this on fullscreenExitButton.
			presenter.onFullScreenExitClicked2(view);
		}
	}

	public static class MenuClickListener implements View.OnClickListener {
		private WatchLessonPresenter presenter;

		public MenuClickListener withPresenter(WatchLessonPresenter presenter) {
			this.presenter = presenter;
			return (presenter == null) ? null : this;
		}

		@Override
		public void onClick(View view) {
			// executeBindings sets this on fullscreenEnterButton.
			presenter.onFullScreenEnterClicked2(view);
		}
	}

	public static class PlaybackClickListener implements View.OnClickListener {
		private WatchLessonPresenter presenter;

		public PlaybackClickListener withPresenter(WatchLessonPresenter presenter) {
			this.presenter = presenter;
			return (presenter == null) ? null : this;
		}

		@Override
		public void onClick(View view) {
			// executeBindings sets this on menuButton.
			presenter.onMenuClicked2(view);
		}
	}

	/**
	 * view animators
	 *
	 */
	public static class FadeInAnimatorFactory implements AnimatorFactory {
		@Override
		public ValueAnimator createAnimator(
			View view,
			float from,
			float to,
			AnimationTarget[] parents
		) {
			// Drives overlayContainer's visibility changes with a vertical slide between from and
			// to.
			return ViewAnimators.slideVertical(view, from, to, parents);
		}
	}

	public static class FadeOutAnimatorFactory implements AnimatorFactory {
		@Override
		public ValueAnimator createAnimator(
			View view,
			float from,
			float to,
			AnimationTarget[] parents
		) {
			// Drives menuButton's visibility changes by animating alpha between from and to.
			return ViewAnimators.animateAlpha(view, from, to, parents);
		}
	}

	/**
	 * field change handlers
	 *
	 */
	private boolean onDurationChanged(CharSequenceObservable data, int fieldId) {
		// Each handler below reacts only to BindingIds.all, returning false for any other field
		// id; this one sets bit 4, which executeBindings uses for slot 2, presenter.label, shown
		// in labelText.
		if (fieldId != BindingIds.all) {
			return false;
		}
		synchronized (this) {
			dirtyFlags |= 4L;
		}
		return true;
	}

	private boolean onEnabledChanged(BooleanObservable data, int fieldId) {
		if (fieldId != BindingIds.all) {
			return false;
		}
		synchronized (this) {
			// Bit 128 belongs to slot 7, overlayImageVisible, which controls overlayImage
			// visibility.
			dirtyFlags |= 128L;
		}
		return true;
	}

	private boolean onLabelChanged(BooleanObservable data, int fieldId) {
		if (fieldId != BindingIds.all) {
			return false;
		}
		synchronized (this) {
			// Bit 2048 belongs to slot 11, labelVisible, which sets labelText visibility.
			dirtyFlags |= 2048L;
		}
		return true;
	}

	private boolean onPlaybackChanged(BooleanObservable data, int fieldId) {
		if (fieldId != BindingIds.all) {
			return false;
		}
		synchronized (this) {
			// Bit 1 belongs to slot 0, fullscreenEnterChecked, which sets the checked state of
			// fullscreenEnterButton.
			dirtyFlags |= 1L;
		}
		return true;
	}

	private boolean onPositionChanged(CharSequenceObservable data, int fieldId) {
		if (fieldId != BindingIds.all) {
			return false;
		}
		synchronized (this) {
			// Bit 8 belongs to slot 3, duration, shown in durationText.
			dirtyFlags |= 8L;
		}
		return true;
	}

	private boolean onProgressChanged(BooleanObservable data, int fieldId) {
		if (fieldId != BindingIds.all) {
			return false;
		}
		synchronized (this) {
			// Bit 64 belongs to slot 6, fullscreenExitChecked, which sets the checked state of
			// fullscreenExitButton.
			dirtyFlags |= 64L;
		}
		return true;
	}

	private boolean onSettingsChanged(BooleanObservable data, int fieldId) {
		if (fieldId != BindingIds.all) {
			return false;
		}
		synchronized (this) {
			// Bit 2 belongs to slot 1, listeningOverlayVisible, which shows or hides
			// overlayContainer.
			dirtyFlags |= 2L;
		}
		return true;
	}

	private boolean onStatusChanged(IntObservable data, int fieldId) {
		if (fieldId != BindingIds.all) {
			return false;
		}
		synchronized (this) {
			// Bit 32 belongs to slot 5, progress, which is bound to seekBar.
			dirtyFlags |= 32L;
		}
		return true;
	}

	private boolean onSubtitleChanged(IntObservable data, int fieldId) {
		if (fieldId != BindingIds.all) {
			return false;
		}
		synchronized (this) {
			// Bit 512 belongs to slot 9, captionTextSize, which sets captionText size.
			dirtyFlags |= 512L;
		}
		return true;
	}

	private boolean onTitleChanged(CharSequenceObservable data, int fieldId) {
		if (fieldId != BindingIds.all) {
			return false;
		}
		synchronized (this) {
			// Bit 256 belongs to slot 8, position, shown in positionText.
			dirtyFlags |= 256L;
		}
		return true;
	}

	private boolean onTooltipChanged(BooleanObservable data, int fieldId) {
		if (fieldId != BindingIds.all) {
			return false;
		}
		synchronized (this) {
			// Bit 16 belongs to slot 4, menuVisible, which shows or hides menuButton.
			dirtyFlags |= 16L;
		}
		return true;
	}

	private boolean onVisibilityChanged(BooleanObservable data, int fieldId) {
		if (fieldId != BindingIds.all) {
			return false;
		}
		synchronized (this) {
			// Bit 1024 belongs to slot 10, controlsEnabled, which enables fullscreenEnterButton
			// and seekBar.
			dirtyFlags |= 1024L;
		}
		return true;
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// There are no nested bindings, so only this binding's own bits count.
			return (dirtyFlags != 0L);
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, leaving only bit 8192. Every mask in executeBindings
			// includes that bit, so the next pass re-reads all observables and also reapplies the
			// constant texts, seek bar maximum and hint settings.
			dirtyFlags = 8192L;
		}
		this.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object data, int fieldId) {
		// localFieldId is the slot passed to updateRegistration in executeBindings, so each case's
		// cast must match the type registered in that slot; unknown ids return false.
		switch (localFieldId) {
			case 0:
				return onPlaybackChanged((BooleanObservable) data, fieldId);
			case 1:
				return onSettingsChanged((BooleanObservable) data, fieldId);
			case 2:
				return onDurationChanged((CharSequenceObservable) data, fieldId);
			case 3:
				return onPositionChanged((CharSequenceObservable) data, fieldId);
			case 4:
				return onTooltipChanged((BooleanObservable) data, fieldId);
			case 5:
				return onStatusChanged((IntObservable) data, fieldId);
			case 6:
				return onProgressChanged((BooleanObservable) data, fieldId);
			case 7:
				return onEnabledChanged((BooleanObservable) data, fieldId);
			case 8:
				return onTitleChanged((CharSequenceObservable) data, fieldId);
			case 9:
				return onSubtitleChanged((IntObservable) data, fieldId);
			case 10:
				return onVisibilityChanged((BooleanObservable) data, fieldId);
			case 11:
				return onLabelChanged((BooleanObservable) data, fieldId);
		}
		return false;
	}

	/**
	 * corresponding view model
	 *
	 */
	@Override
	public void setViewModel(WatchLessonPresenter presenter) {
		viewModel = presenter;
		synchronized (this) {
			// Bit 4096 is in every observable mask, so a new presenter makes the next pass
			// recreate listeners and re-read all twelve observables; the constant setup, which
			// needs 8192, is skipped.
			dirtyFlags |= 4096L;
		}
		notifyPropertyChanged(BindingIds.viewModel);
		super.requestRebind();
	}



	@Override
	protected void executeBindings() {
		long localDirtyFlags;
		synchronized (this) {
			// Flags are copied and cleared under the lock, so changes arriving during binding set
			// fresh bits and trigger another pass.
			localDirtyFlags = dirtyFlags;
			dirtyFlags = 0L;
		}

		WatchLessonPresenter presenter = viewModel;
		FullscreenClickListener localFullSceenClickListener = null;
		BackClickListener localBackClickListener = null;
		MenuClickListener localMenuClickListener = null;
		PlaybackClickListener localPlaybackClickListener = null;

		BooleanObservable fullscreenEnterChecked = null;
		BooleanObservable listeningOverlayVisible = null;
		CharSequenceObservable label = null;
		CharSequenceObservable duration = null;
		BooleanObservable menuVisible = null;
		IntObservable progress = null;
		BooleanObservable fullscreenExitChecked = null;
		BooleanObservable overlayImageVisible = null;
		CharSequenceObservable position = null;
		IntObservable captionTextSize = null;
		BooleanObservable controlsEnabled = null;
		BooleanObservable labelVisible = null;

		// 16383 covers all fourteen bits. Each nested test ORs 12288 (new presenter or full
		// invalidation) with one observable's bit, e.g. 12289 = 12288 | 1 for slot 0.
		if ((localDirtyFlags & 16383L) != 0L) {
			// Without a presenter, all four listeners stay null and are still applied further
			// down, which clears the views' click handling.
			if (((localDirtyFlags & 12288L) != 0L) && (presenter != null)) {
				if (backListener == null) {
					backListener = new BackClickListener();
				}
				localBackClickListener = backListener.withPresenter(presenter);
				if (playbackListener == null) {
					playbackListener = new PlaybackClickListener();
				}
				localPlaybackClickListener = playbackListener.withPresenter(presenter);
				if (fullscreenListener == null) {
					fullscreenListener = new FullscreenClickListener();
				}
				localFullSceenClickListener = fullscreenListener.withPresenter(presenter);
				if (menuListener == null) {
					menuListener = new MenuClickListener();
				}
				localMenuClickListener = menuListener.withPresenter(presenter);
			}
			if ((localDirtyFlags & 12289L) != 0L) {
				if (presenter != null) {
					fullscreenEnterChecked = presenter.fullscreenEnterChecked;
				}
				// With a null presenter the observable stays null, and updateRegistration drops
				// whatever was registered in that slot before.
				updateRegistration(0, fullscreenEnterChecked);
			}
			if ((localDirtyFlags & 12290L) != 0L) {
				if (presenter != null) {
					listeningOverlayVisible = presenter.listeningOverlayVisible;
				}
				updateRegistration(1, listeningOverlayVisible);
			}
			if ((localDirtyFlags & 12292L) != 0L) {
				if (presenter != null) {
					label = presenter.label;
				}
				updateRegistration(2, label);
			}
			if ((localDirtyFlags & 12296L) != 0L) {
				if (presenter != null) {
					duration = presenter.duration;
				}
				updateRegistration(3, duration);
			}
			if ((localDirtyFlags & 12304L) != 0L) {
				if (presenter != null) {
					menuVisible = presenter.menuVisible;
				}
				updateRegistration(4, menuVisible);
			}
			if ((localDirtyFlags & 12320L) != 0L) {
				if (presenter != null) {
					progress = presenter.progress;
				}
				updateRegistration(5, progress);
			}
			if ((localDirtyFlags & 12352L) != 0L) {
				if (presenter != null) {
					fullscreenExitChecked = presenter.fullscreenExitChecked;
				}
				updateRegistration(6, fullscreenExitChecked);
			}
			if ((localDirtyFlags & 12416L) != 0L) {
				if (presenter != null) {
					overlayImageVisible = presenter.overlayImageVisible;
				}
				updateRegistration(7, overlayImageVisible);
			}
			if ((localDirtyFlags & 12544L) != 0L) {
				if (presenter != null) {
					position = presenter.position;
				}
				updateRegistration(8, position);
			}
			if ((localDirtyFlags & 12800L) != 0L) {
				if (presenter != null) {
					captionTextSize = presenter.captionTextSize;
				}
				updateRegistration(9, captionTextSize);
			}
			if ((localDirtyFlags & 13312L) != 0L) {
				if (presenter != null) {
					controlsEnabled = presenter.controlsEnabled;
				}
				updateRegistration(10, controlsEnabled);
			}
			if ((localDirtyFlags & 14336L) != 0L) {
				if (presenter != null) {
					labelVisible = presenter.labelVisible;
				}
				updateRegistration(11, labelVisible);
			}
		}
		long overlayDirtyFlags = localDirtyFlags & 12290L;
		// Only read inside the overlay block, which runs only when overlayDirtyFlags is non-zero,
		// so the style passed there is ViewIds.listening_overlay.
		int DynamicPlaybackStatus = overlayDirtyFlags != 0L ? ViewIds.listening_overlay : 0;

		if ((localDirtyFlags & 8192L) != 0) {
			// Content descriptions are set only when the build SDK int is at least 4; the next
			// block also sets the same strings as text through setTextCompat.
			if (ViewDataBinding.getBuildSdkInt() >= 4) {
				fullscreenEnterButton.setContentDescription(
					NullableStrings.toDisplayString(PromptId.ACTION_WATCH_BUTTON_FULLSCREEN_ENTER_TOOLTIP));
				fullscreenExitButton.setContentDescription(
					NullableStrings.toDisplayString(PromptId.ACTION_WATCH_BUTTON_FULLSCREEN_EXIT_TOOLTIP));
				menuButton.setContentDescription(
					NullableStrings.toDisplayString(PromptId.ACTION_WATCH_BUTTON_MENU_TOOLTIP));
			}
		}
		if ((localDirtyFlags & 8192L) != 0) {
			ViewBindings.setTextCompat(fullscreenEnterButton,
				NullableStrings.toDisplayString(PromptId.ACTION_WATCH_BUTTON_FULLSCREEN_ENTER_TOOLTIP));
			ViewBindings.setTextCompat(fullscreenExitButton,
				NullableStrings.toDisplayString(PromptId.ACTION_WATCH_BUTTON_FULLSCREEN_EXIT_TOOLTIP));
			ViewBindings.setTextCompat(menuButton,
				NullableStrings.toDisplayString(PromptId.ACTION_WATCH_BUTTON_MENU_TOOLTIP));
			HintBindingAdapters.setLayoutChangingEnabled(hintFrame, true);
			// The seek bar maximum is set once per full invalidation; bindSeekBar below applies
			// progress on later passes.
			seekBar.setMax(100000);
			HintBindingAdapters.setLayoutChangingEnabled(timelineHintFrame, true);
		}
		if ((localDirtyFlags & 12288L) != 0) {
			// Buttons are wired by the presenter method each listener calls: the enter button gets
			// onFullScreenEnterClicked2, the exit button onFullScreenExitClicked2, the menu button
			// onMenuClicked2 and rootFrame onVideoClicked2.
			fullscreenEnterButton.setOnClickListener(localMenuClickListener);
			fullscreenExitButton.setOnClickListener(localFullSceenClickListener);
			menuButton.setOnClickListener(localPlaybackClickListener);
			rootFrame.setOnClickListener(localBackClickListener);
		}
		if ((localDirtyFlags & 13312L) != 0) {
			BindingAdapters.bindEnabled(fullscreenEnterButton, controlsEnabled);
			BindingAdapters.bindEnabled(seekBar, controlsEnabled);
		}
		if ((localDirtyFlags & 12289L) != 0) {
			BindingAdapters.bindChecked(fullscreenEnterButton, fullscreenEnterChecked);
		}
		if ((localDirtyFlags & 12352L) != 0) {
			BindingAdapters.bindChecked(fullscreenExitButton, fullscreenExitChecked);
		}
		// Example: when menuVisible fires, slot 4 reaches onTooltipChanged and sets 16. Then 16 &
		// 12304 is non-zero, so only this visibility is rebound, while masks such as 12289 give
		// zero and are skipped.
		if ((localDirtyFlags & 12304L) != 0) {
			if (fadeOutFactory == null) {
				FadeOutAnimatorFactory fadeable = new FadeOutAnimatorFactory();
				fadeOutFactory = fadeable;
			}
			ViewBindings.bindVisibility(menuButton, menuVisible, fadeOutFactory);
		}
		if (overlayDirtyFlags != 0L) {
			if (fadeInFactory == null) {
				FadeInAnimatorFactory fadeInFactory1 = new FadeInAnimatorFactory();
				fadeInFactory = fadeInFactory1;
			}
			ViewBindings.bindVisibilityWithStyle(overlayContainer, listeningOverlayVisible, fadeInFactory, DynamicPlaybackStatus);
		}
		if ((localDirtyFlags & 12544L) != 0) {
			BindingAdapters.bindText(positionText, position);
		}
		if ((localDirtyFlags & 12800L) != 0) {
			ViewBindings.setTextSizeSp(captionText,
				ObservableValues.getIntValue(captionTextSize));
		}
		if ((localDirtyFlags & 12292L) != 0) {
			BindingAdapters.bindText(labelText, label);
		}
		if ((localDirtyFlags & 14336L) != 0) {
			labelText.setVisibility(ObservableValues.getVisibility(labelVisible));
		}
		if ((localDirtyFlags & 12320L) != 0) {
			ViewBindings.bindSeekBar(seekBar, progress);
		}
		if ((localDirtyFlags & 12296L) != 0) {
			BindingAdapters.bindText(durationText, duration);
		}
		if ((localDirtyFlags & 12416L) != 0) {
			// Unlike the other visibility bindings, a new alphaFactory(0.4F) is created on each
			// pass instead of a cached factory.
			ViewBindings.bindVisibility(overlayImage, overlayImageVisible, ViewAnimators.alphaFactory(0.4F));
		}
	}
}
