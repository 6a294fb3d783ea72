/*
 * Binds a row with a title text and an action button to a ReportErrorPlaybackViewModel. The title
 * shows the view model's file name, and the button label switches between play and stop prompts by
 * isPlaying. The button is enabled while isReadyToListen or isPlaying is true, and its taps go to
 * onListenClick. Two observables are watched as local fields 0 and 1. onFieldChange and
 * setViewModel OR bits into dirtyFlags under the object lock, and executeBindings swaps the bits
 * out and updates only the affected views.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.NullableStrings;
import city.drill.app.binding.ObservableValue;
import city.drill.app.playback.viewmodel.ReportErrorPlaybackViewModel;

public class PlayRecordingBinding extends ReportProblemItemBinding  {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;

	private final LinearLayout rootLayout;
	private final TextView titleText;
	private final Button actionButton;
	/**
	 * Bits: 0x1 is local field 0 (isReadyToListen), 0x2 local field 1 (isPlaying), 0x4 the view
	 * model and 0x8 invalidate-all; 0x40 is added only inside executeBindings and means not ready.
	 * The -1 start value is replaced by the constructor's invalidateAll.
	 */
	private long dirtyFlags = -1;
	private PlayClickListener clickListener;

	public PlayRecordingBinding(
			DataBindingComponent bindingComponent, View root) {
		// Three slots: the root layout, the title and the button.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}

	/**
	 * Private constructor.
	 * @param bindingComponent Binding component.
	 * @param root Root view.
	 * @param bindings Result objects of view hierarchy traversal.
	 */
	private PlayRecordingBinding(
			DataBindingComponent bindingComponent,
			View root, Object[] bindings) {
		// Two local fields, matching the two observables registered in executeBindings.
		super(bindingComponent, root, 2);

		rootLayout = (LinearLayout) bindings[0];
		rootLayout.setTag(null);
		titleText = (TextView) bindings[1];
		titleText.setTag(null);
		actionButton = (Button) bindings[2];
		actionButton.setTag(null);
		setRootTag(root);
		invalidateAll();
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
			// Only the invalidate-all bit is set; every mask in executeBindings includes 0x8, so
			// this one bit drives a full bind.
			dirtyFlags = 0x8;
		}
		requestRebind();
	}

	//region Observable field handling

	@Override
	protected boolean onFieldChange(
			int localFieldId, Object object, int fieldId) {
		// Local field 0 is isReadyToListen and local field 1 is isPlaying; only BindingIds._all
		// notifications mark their bits.
		switch (localFieldId) {
			case 0: {
				return onPlaybackChanged((BooleanObservable) object, fieldId);
			}
			case 1: {
				return onRecordingChanged((BooleanObservable) object, fieldId);
			}
		}
		return false;
	}

	private boolean onPlaybackChanged(
			BooleanObservable observable, int fieldId) {
		if (fieldId != BindingIds._all) {
			return false;
		}

		synchronized (this) {
			dirtyFlags |= 0x1L;
		}

		return true;
	}

	private boolean onRecordingChanged(
			BooleanObservable observable, int fieldId) {
		if (fieldId != BindingIds._all) {
			return false;
		}

		synchronized (this) {
			dirtyFlags |= 0x2L;
		}

		return true;
	}

	//endregion

	@Override
	public void setViewModel(ReportErrorPlaybackViewModel newValue) {
		viewModel = newValue;
		synchronized (this) {
			// Bit 0x4 belongs to masks 0xc and 0xe, so a new view model refreshes the title, the
			// click listener, the label and the enabled state.
			this.dirtyFlags |= 0x4L;
		}

		notifyPropertyChanged(BindingIds.viewModel);

		super.requestRebind();
	}


	@Override
	@SuppressWarnings("all")
	protected void executeBindings() {
		long allDirtyFlags = 0;
		synchronized (this) {
			allDirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		final ReportErrorPlaybackViewModel viewModel = this.viewModel;

		// dirty bits: 0x1 isReadyToListen, 0x2 isPlaying, 0x4 view model, 0x8 invalidate all
		long readyDirtyFlags = allDirtyFlags & 0xfL;
		boolean buttonEnabled = false;
		Boolean isPlayingValue = null;
		BooleanObservable viewModelIsPlaying = null;
		boolean readyToListen;
		boolean playing;
		PromptId flagString;
		String viewModelFileName;
		PlayClickListener viewModelViewModelOnLi;

		if (readyDirtyFlags != 0) {
			ObservableValue viewModelIsReadyToListen;
			if (viewModel != null) {
				viewModelIsReadyToListen = viewModel.isReadyToListen;
			} else {
				viewModelIsReadyToListen = null;
			}
			updateRegistration(0, viewModelIsReadyToListen);
			readyToListen = ViewDataBinding.safeUnbox(viewModelIsReadyToListen != null ? (Boolean) viewModelIsReadyToListen.getValue() : null);
			if (readyDirtyFlags != 0) {
				// Not ready sets 0x40, which later pulls isPlaying in for the enabled state.
				if (readyToListen) {
					allDirtyFlags |= 0x80L;
				} else {
					allDirtyFlags |= 0x40L;
				}
			}

			// The file name and the listener depend only on the view model, so they are refreshed
			// only for 0x4 or 0x8.
			if ((allDirtyFlags & 0xcL) != 0 && viewModel != null) {
				viewModelFileName = viewModel.getFileName();
				PlayClickListener listener = clickListener;
				if (listener == null) {
					listener = new PlayClickListener();
					clickListener = listener;
				}
				viewModelViewModelOnLi = listener.attach(viewModel);
			} else {
				viewModelFileName = null;
				viewModelViewModelOnLi = null;
			}

			// The label depends on isPlaying: 0xe covers isPlaying, the view model and
			// invalidate-all, but not isReadyToListen.
			long playingDirtyFlags = allDirtyFlags & 0xeL;
			if (playingDirtyFlags != 0) {
				if (viewModel != null) {
					viewModelIsPlaying = viewModel.isPlaying;
				} else {
					viewModelIsPlaying = null;
				}
				updateRegistration(1, viewModelIsPlaying);
				if (viewModelIsPlaying != null) {
					isPlayingValue = viewModelIsPlaying.getValue();
				}
				playing = ViewDataBinding.safeUnbox(isPlayingValue);
				if (playingDirtyFlags != 0) {
					if (playing) {
						allDirtyFlags |= 0x20L;
					} else {
						allDirtyFlags |= 0x10L;
					}
				}

				// Example: isPlaying true gives ACTION_STOP_PLAYING_RECORDING; false or null gives
				// ACTION_PLAY_RECORDING.
				flagString = playing ? PromptId.ACTION_STOP_PLAYING_RECORDING : PromptId.ACTION_PLAY_RECORDING;
			} else {
				flagString = null;
				playing = false;
				isPlayingValue = null;
			}
		} else {
			isPlayingValue = null;
			viewModelFileName = null;
			viewModelViewModelOnLi = null;
			flagString = null;
			readyToListen = false;
			playing = false;
		}

		// isPlaying is only needed for the enabled state when not ready to listen
		if ((allDirtyFlags & 0x40L) != 0) {
			// When only bit 0x1 changed and the view model is not ready, isPlaying was not read
			// above; reading and registering it here keeps both the enabled state and its
			// subscription current.
			ObservableValue viewModelIsPlayingObservable;
			if (viewModel != null) {
				viewModelIsPlayingObservable = viewModel.isPlaying;
			} else {
				viewModelIsPlayingObservable = viewModelIsPlaying;
			}
			updateRegistration(1, viewModelIsPlayingObservable);
			playing = ViewDataBinding.safeUnbox(viewModelIsPlayingObservable != null ? (Boolean) viewModelIsPlayingObservable.getValue() : isPlayingValue);
			if ((allDirtyFlags & 0xeL) != 0) {
				allDirtyFlags |= !playing ? 0x10L : 0x20L;
			}
		}

		long enabledDirtyFlags = allDirtyFlags & 0xfL;
		if (enabledDirtyFlags != 0) {
			// Example: ready true enables the button whatever playing is; ready false with playing
			// true enables it; both false disable it.
			buttonEnabled = readyToListen ? true : playing;
		}

		if ((allDirtyFlags & 0xcL) != 0) {
			TextViewBindingAdapter.setText(this.titleText, viewModelFileName);
			this.actionButton.setOnClickListener(viewModelViewModelOnLi);
		}
		if (enabledDirtyFlags != 0) {
			this.actionButton.setEnabled(buttonEnabled);
		}
		if ((allDirtyFlags & 0xeL) != 0) {
			// The label is rewritten only when isPlaying, the view model or everything changed;
			// NullableStrings.toDisplayString turns the chosen prompt id into the button text.
			TextViewBindingAdapter.setText(this.actionButton, NullableStrings.toDisplayString(flagString));
		}
	}
	//region Listeners

	public static class PlayClickListener implements View.OnClickListener {
		private ReportErrorPlaybackViewModel viewModel;

		/**
		 * Returns null for a null view model, so the button's listener is cleared instead of
		 * holding one whose onClick would dereference null.
		 */
		public PlayClickListener attach(ReportErrorPlaybackViewModel viewModel) {
			this.viewModel = viewModel;
			return viewModel == null ? null : this;
		}

		@Override
		public void onClick(View v) {
			this.viewModel.onListenClick(v);
		}
	}
	//endregion
}
