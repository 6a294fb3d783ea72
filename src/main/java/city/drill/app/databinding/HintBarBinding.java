/*
 * Binds a hint bar layout of twelve views to a HintPresenter. Each of twelve boolean observables
 * on the presenter drives one view's visibility, activated state or checkbox hint state, and two
 * click listeners send taps on the root view and on the two hint icons back to the presenter.
 * Pending work is kept in the dirtyFlags bit set: onFieldChange and setViewModel OR bits in under
 * the object lock, and invalidateAll resets it to a single invalidate-all bit. executeBindings
 * swaps the bits out, re-reads and re-registers only the observables whose bits are set, and
 * updates the matching views. Icon resources, the checkbox's fixed state and elevation are applied
 * only on invalidate-all.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.Dimen;
import city.drill.app.ViewIds;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ObservableValues;
import city.drill.app.hint.presenter.HintAutoShowViewModel;
import city.drill.app.hint.presenter.HintPresenter;

public class HintBarBinding extends SingleViewBinding  {

	/**
	 * With no included layouts and no id-only views, mapBindings locates the twelve views through
	 * their binding tags alone.
	 */
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;

	private final ImageView hintIcon;
	private final CheckBox hintCheckBox;
	private final View helpButton;
	private final View promptButton;
	private final View replayButton;
	private final View recognizeButton;
	private final View bottomBarOneButton;
	private final View bottomBarTwoButton;
	private final View bottomBarThreeButton;
	private final View hintLayout;
	private final ImageView hintIconAlt;
	/**
	 * Bits 0x1 to 0x800 mirror local field ids 0 to 11, 0x1000 is the view model and 0x2000 is
	 * invalidate-all. The -1 start value is replaced by the constructor's invalidateAll call.
	 */
	private long dirtyFlags = -1;
	/**
	 * Both listeners are created on the first bind that has a presenter and are reused afterwards;
	 * only the presenter attached to them changes.
	 */
	private SecondaryClickListener secondaryClickListener;
	private PrimaryClickListener primaryClickListener;

	public HintBarBinding(
			DataBindingComponent bindingComponent, View[] roots) {
		// mapBindings walks the given roots and fills twelve slots indexed by the layout's binding
		// tags.
		this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 12, sIncludes, sViewsWithIds));
	}

	/**
	 * Private constructor.
	 * @param bindingComponent Binding component.
	 * @param rootView Root views list.
	 * @param bindings Result objects of view hierarchy traversal.
	 */
	private HintBarBinding(
			DataBindingComponent bindingComponent,
			View[] rootView, Object[] bindings) {
		// The twelve passed up is the local field count, one slot for each observable registered
		// in executeBindings.
		super(bindingComponent, rootView[0], 12

				, (View)bindings[0]
		);

		// Clearing each tag after mapping removes the binding marker the layout used to locate
		// that view.
		view.setTag(null);
		hintLayout = (View) bindings[1];
		hintLayout.setTag(null);
		// Slot indices follow the layout's tagging, not the field order: hintIconAlt is slot 9,
		// hintIcon slot 10 and the checkbox slot 11.
		hintIcon = (ImageView) bindings[10];
		hintIcon.setTag(null);
		hintCheckBox = (CheckBox) bindings[11];
		hintCheckBox.setTag(null);
		helpButton = (View) bindings[2];
		helpButton.setTag(null);
		promptButton = (View) bindings[3];
		promptButton.setTag(null);
		replayButton = (View) bindings[4];
		replayButton.setTag(null);
		recognizeButton = (View) bindings[5];
		recognizeButton.setTag(null);
		bottomBarOneButton = (View) bindings[6];
		bottomBarOneButton.setTag(null);
		bottomBarTwoButton = (View) bindings[7];
		bottomBarTwoButton.setTag(null);
		bottomBarThreeButton = (View) bindings[8];
		bottomBarThreeButton.setTag(null);
		hintIconAlt = (ImageView) bindings[9];
		hintIconAlt.setTag(null);
		setRootTag(rootView);
		// Marks everything dirty so the first executeBindings pass reads every observable and
		// applies the constant attributes.
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Any set bit, the invalidate-all bit included, means executeBindings still has work.
			return dirtyFlags != 0;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assignment rather than OR: the single 0x2000 bit is enough because every mask tested
			// in executeBindings includes it, so all branches run.
			dirtyFlags = 0x2000;
		}
		requestRebind();
	}

	//region Observable field handling

	@Override
	protected boolean onFieldChange(
			int localFieldId, Object object, int fieldId) {
		// Dispatches on the local field id used in updateRegistration; id n sets bit 1 shifted
		// left by n. Unknown ids return false, so no rebind is requested.
		switch (localFieldId) {
			case 0: {
				return onRecordingStateChanged((BooleanObservable) object, fieldId);
			}
			case 1: {
				return onPlaybackStateChanged((BooleanObservable) object, fieldId);
			}
			case 2: {
				return onHintStateChanged((BooleanObservable) object, fieldId);
			}
			case 3: {
				return onHelpStateChanged((BooleanObservable) object, fieldId);
			}
			case 4: {
				return onPromptStateChanged((BooleanObservable) object, fieldId);
			}
			case 5: {
				return onReplayStateChanged((BooleanObservable) object, fieldId);
			}
			case 6: {
				return onRecognizeStateChanged((BooleanObservable) object, fieldId);
			}
			case 7: {
				return onBottomBarOneChanged((BooleanObservable) object, fieldId);
			}
			case 8: {
				return onBottomBarTwoChanged((BooleanObservable) object, fieldId);
			}
			case 9: {
				return onBottomBarThreeChanged((BooleanObservable) object, fieldId);
			}
			case 10: {
				return onHintVisibleChanged((BooleanObservable) object, fieldId);
			}
			case 11: {
				return onHintEnabledChanged((BooleanObservable) object, fieldId);
			}
		}
		return false;
	}

	/**
	 * Local field 0 is hintFlagOne, and its bit 0x1 refreshes recognizeButton visibility. Like
	 * every handler below, only a whole-object notification (BindingIds._all) marks the bit; any
	 * other property id returns false.
	 */
	private boolean onRecordingStateChanged(
			BooleanObservable observable, int fieldId) {
		if (fieldId != BindingIds._all) {
			return false;
		}

		// Taken under the same lock executeBindings uses to swap the flags, so a bit set during a
		// pass is kept for the next pass rather than lost.
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}

		return true;
	}

	/**
	 * Local field 1 is hintLoading; bit 0x2 refreshes helpButton visibility.
	 */
	private boolean onPlaybackStateChanged(
			BooleanObservable observable, int fieldId) {
		if (fieldId != BindingIds._all) {
			return false;
		}

		synchronized (this) {
			dirtyFlags |= 0x2L;
		}

		return true;
	}

	/**
	 * Local field 2 is hintsVisible; bit 0x4 refreshes the root view's visibility.
	 */
	private boolean onHintStateChanged(
			BooleanObservable observable, int fieldId) {
		if (fieldId != BindingIds._all) {
			return false;
		}

		synchronized (this) {
			dirtyFlags |= 0x4L;
		}

		return true;
	}

	/**
	 * Local field 3 is nextAllowed; bit 0x8 refreshes the activated state of hintIconAlt.
	 */
	private boolean onHelpStateChanged(
			BooleanObservable observable, int fieldId) {
		if (fieldId != BindingIds._all) {
			return false;
		}

		synchronized (this) {
			dirtyFlags |= 0x8L;
		}

		return true;
	}

	/**
	 * Local field 4 is hintFlagFour; bit 0x10 refreshes bottomBarOneButton visibility.
	 */
	private boolean onPromptStateChanged(
			BooleanObservable observable, int fieldId) {
		if (fieldId != BindingIds._all) {
			return false;
		}

		synchronized (this) {
			dirtyFlags |= 0x10L;
		}

		return true;
	}

	/**
	 * Local field 5 is tutorialPaused; bit 0x20 refreshes hintLayout visibility.
	 */
	private boolean onReplayStateChanged(
			BooleanObservable observable, int fieldId) {
		if (fieldId != BindingIds._all) {
			return false;
		}

		synchronized (this) {
			dirtyFlags |= 0x20L;
		}

		return true;
	}

	/**
	 * Local field 6 is hintFlagTwo; bit 0x40 refreshes promptButton visibility.
	 */
	private boolean onRecognizeStateChanged(
			BooleanObservable observable, int fieldId) {
		if (fieldId != BindingIds._all) {
			return false;
		}

		synchronized (this) {
			dirtyFlags |= 0x40L;
		}

		return true;
	}

	/**
	 * Local field 7 is hintFlagFive; bit 0x80 refreshes bottomBarTwoButton visibility.
	 */
	private boolean onBottomBarOneChanged(
			BooleanObservable observable, int fieldId) {
		if (fieldId != BindingIds._all) {
			return false;
		}

		synchronized (this) {
			dirtyFlags |= 0x80L;
		}

		return true;
	}

	/**
	 * Local field 8 is previousAllowed; bit 0x100 refreshes the activated state of hintIcon.
	 */
	private boolean onBottomBarTwoChanged(
			BooleanObservable observable, int fieldId) {
		if (fieldId != BindingIds._all) {
			return false;
		}

		synchronized (this) {
			dirtyFlags |= 0x100L;
		}

		return true;
	}

	/**
	 * Local field 9 is hintFlagThree; bit 0x200 refreshes replayButton visibility.
	 */
	private boolean onBottomBarThreeChanged(
			BooleanObservable observable, int fieldId) {
		if (fieldId != BindingIds._all) {
			return false;
		}

		synchronized (this) {
			dirtyFlags |= 0x200L;
		}

		return true;
	}

	/**
	 * Local field 10 is hintFlagSix; bit 0x400 refreshes bottomBarThreeButton visibility.
	 */
	private boolean onHintVisibleChanged(
			BooleanObservable observable, int fieldId) {
		if (fieldId != BindingIds._all) {
			return false;
		}

		synchronized (this) {
			dirtyFlags |= 0x400L;
		}

		return true;
	}

	/**
	 * Local field 11 is typingInstructionsRelay, reached through the presenter's
	 * autoShowViewModel; bit 0x800 passes it to setHintEnabled for the checkbox.
	 */
	private boolean onHintEnabledChanged(
			BooleanObservable observable, int fieldId) {
		if (fieldId != BindingIds._all) {
			return false;
		}

		synchronized (this) {
			dirtyFlags |= 0x800L;
		}

		return true;
	}

	//endregion

	@Override
	public void setViewModel(HintPresenter newValue) {
		// The field is written before the bit is set, and executeBindings copies it into a local
		// once, so each pass works against a single presenter.
		viewModel = newValue;
		synchronized (this) {
			// Bit 0x1000 is part of every mask in executeBindings, so a new presenter re-reads all
			// twelve observables, moves each registration to the new instances and re-attaches the
			// click listeners.
			this.dirtyFlags |= 0x1000L;
		}

		// Tells observers of this binding that its viewModel property changed, then schedules the
		// rebind.
		notifyPropertyChanged(BindingIds.viewModel);

		super.requestRebind();
	}


	@Override
	@SuppressWarnings("all")
	protected void executeBindings() {
		long allDirtyFlags = 0;
		synchronized (this) {
			// Snapshot and clear in one locked step: bits set while the views are being updated
			// land in the now-empty field and cause another pass.
			allDirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		final HintPresenter viewModel = this.viewModel;
		SecondaryClickListener viewModelSecondary;
		PrimaryClickListener viewModelPrimaryClic;
		BooleanObservable viewModelHintsVisible;
		BooleanObservable viewModelTutorialPause;
		BooleanObservable viewModelHintFlag4;
		BooleanObservable viewModelHintFlag5;
		BooleanObservable viewModelHintFlag2;
		BooleanObservable viewModelNextAllowed;
		BooleanObservable viewModelHintFlag1;
		BooleanObservable viewModelHintFlag;
		BooleanObservable viewModelHintLoad;
		BooleanObservable viewModelHintFlag3;
		BooleanObservable viewModelTypingInstruc;
		BooleanObservable viewModelPreviousA;

		// bits 0x1-0x800: observed fields, 0x1000: view model, 0x2000: invalidate all
		if ((allDirtyFlags & 0x3fffL) != 0) {
			// Each block reads its observable when its own bit, the view model bit or the
			// invalidate-all bit is set. Example: flags 0x1 re-read only hintFlagOne; the other
			// locals stay null but are never applied, because their masks fail below as well.
			if ((allDirtyFlags & 0x3001L) != 0) {
				if (viewModel != null) {
					viewModelHintFlag = viewModel.hintFlagOne;
				} else {
					viewModelHintFlag = null;
				}
				// updateRegistration moves local field 0's listener to the current observable; a
				// null presenter gives null here, which drops the old registration so the previous
				// observable stops marking bits.
				updateRegistration(0, viewModelHintFlag);
			} else {
				viewModelHintFlag = null;
			}
			// The nested autoShowViewModel may itself be null, in which case field 11 is
			// registered with null and the checkbox receives null.
			if ((allDirtyFlags & 0x3800L) != 0) {
				HintAutoShowViewModel viewModelAutoShowView;
				if (viewModel != null) {
					viewModelAutoShowView = viewModel.autoShowViewModel;
				} else {
					viewModelAutoShowView = null;
				}
				if (viewModelAutoShowView != null) {
					viewModelTypingInstruc = viewModelAutoShowView.typingInstructionsRelay;
				} else {
					viewModelTypingInstruc = null;
				}
				updateRegistration(11, viewModelTypingInstruc);
			} else {
				viewModelTypingInstruc = null;
			}
			if ((allDirtyFlags & 0x3002L) != 0) {
				if (viewModel != null) {
					viewModelHintLoad = viewModel.hintLoading;
				} else {
					viewModelHintLoad = null;
				}
				updateRegistration(1, viewModelHintLoad);
			} else {
				viewModelHintLoad = null;
			}
			// Listeners are re-attached only on a presenter change or full invalidation, and only
			// when a presenter exists; otherwise both stay null, which clears the click listeners
			// below whenever 0x3000 is set.
			if ((allDirtyFlags & 0x3000L) != 0 && viewModel != null) {
				SecondaryClickListener secondary = secondaryClickListener;
				if (secondary == null) {
					secondary = new SecondaryClickListener();
					secondaryClickListener = secondary;
				}
				// attach only swaps the presenter inside the cached instance, so the same listener
				// object stays on the views across presenter changes.
				viewModelSecondary = secondary.attach(viewModel);
				PrimaryClickListener primary = primaryClickListener;
				if (primary == null) {
					primary = new PrimaryClickListener();
					primaryClickListener = primary;
				}
				viewModelPrimaryClic = primary.attach(viewModel);
			} else {
				viewModelSecondary = null;
				viewModelPrimaryClic = null;
			}
			if ((allDirtyFlags & 0x3004L) != 0) {
				if (viewModel != null) {
					viewModelHintsVisible = viewModel.hintsVisible;
				} else {
					viewModelHintsVisible = null;
				}
				updateRegistration(2, viewModelHintsVisible);
			} else {
				viewModelHintsVisible = null;
			}
			if ((allDirtyFlags & 0x3008L) != 0) {
				if (viewModel != null) {
					viewModelNextAllowed = viewModel.nextAllowed;
				} else {
					viewModelNextAllowed = null;
				}
				updateRegistration(3, viewModelNextAllowed);
			} else {
				viewModelNextAllowed = null;
			}
			if ((allDirtyFlags & 0x3010L) != 0) {
				if (viewModel != null) {
					viewModelHintFlag3 = viewModel.hintFlagFour;
				} else {
					viewModelHintFlag3 = null;
				}
				updateRegistration(4, viewModelHintFlag3);
			} else {
				viewModelHintFlag3 = null;
			}
			if ((allDirtyFlags & 0x3020L) != 0) {
				if (viewModel != null) {
					viewModelTutorialPause = viewModel.tutorialPaused;
				} else {
					viewModelTutorialPause = null;
				}
				updateRegistration(5, viewModelTutorialPause);
			} else {
				viewModelTutorialPause = null;
			}
			if ((allDirtyFlags & 0x3040L) != 0) {
				if (viewModel != null) {
					viewModelHintFlag1 = viewModel.hintFlagTwo;
				} else {
					viewModelHintFlag1 = null;
				}
				updateRegistration(6, viewModelHintFlag1);
			} else {
				viewModelHintFlag1 = null;
			}
			if ((allDirtyFlags & 0x3080L) != 0) {
				if (viewModel != null) {
					viewModelHintFlag4 = viewModel.hintFlagFive;
				} else {
					viewModelHintFlag4 = null;
				}
				updateRegistration(7, viewModelHintFlag4);
			} else {
				viewModelHintFlag4 = null;
			}
			if ((allDirtyFlags & 0x3100L) != 0) {
				if (viewModel != null) {
					viewModelPreviousA = viewModel.previousAllowed;
				} else {
					viewModelPreviousA = null;
				}
				updateRegistration(8, viewModelPreviousA);
			} else {
				viewModelPreviousA = null;
			}
			if ((allDirtyFlags & 0x3200L) != 0) {
				if (viewModel != null) {
					viewModelHintFlag2 = viewModel.hintFlagThree;
				} else {
					viewModelHintFlag2 = null;
				}
				updateRegistration(9, viewModelHintFlag2);
			} else {
				viewModelHintFlag2 = null;
			}
			if ((allDirtyFlags & 0x3400L) != 0) {
				if (viewModel != null) {
					viewModelHintFlag5 = viewModel.hintFlagSix;
				} else {
					viewModelHintFlag5 = null;
				}
				updateRegistration(10, viewModelHintFlag5);
			} else {
				viewModelHintFlag5 = null;
			}
		} else {
			viewModelPreviousA = null;
			viewModelHintFlag2 = null;
			viewModelHintFlag = null;
			viewModelTypingInstruc = null;
			viewModelHintLoad = null;
			viewModelSecondary = null;
			viewModelNextAllowed = null;
			viewModelHintFlag3 = null;
			viewModelPrimaryClic = null;
			viewModelHintsVisible = null;
			viewModelTutorialPause = null;
			viewModelHintFlag1 = null;
			viewModelHintFlag5 = null;
			viewModelHintFlag4 = null;
		}

		// Icon ids are constants, so they are loaded only on invalidate-all; the zero placeholders
		// in the else branch are never applied, because the same bit guards their use.
		long invalidateAllFlags = allDirtyFlags & 0x2000L;
		int bindingRecognizeOnDemand;
		int bindingHelper;
		int bindingBottomBarOne;
		int bindingReplay;
		int bindingBottomBarTwo;
		int bindingPlay;
		int bindingPrompt;
		int bindingBottomBarThree;
		if (invalidateAllFlags != 0) {
			bindingBottomBarTwo = ViewIds.bottom_bar_button_two_layout;
			bindingRecognizeOnDemand = ViewIds.button_recognize_on_demand;
			bindingPlay = ViewIds.button_play;
			bindingBottomBarOne = ViewIds.bottom_bar_button_one_layout;
			bindingBottomBarThree = ViewIds.bottom_bar_button_three_layout;
			bindingHelper = ViewIds.button_help;
			bindingReplay = ViewIds.button_replay;
			bindingPrompt = ViewIds.button_prompt;
		} else {
			bindingRecognizeOnDemand = 0;
			bindingPlay = 0;
			bindingReplay = 0;
			bindingBottomBarThree = 0;
			bindingBottomBarTwo = 0;
			bindingHelper = 0;
			bindingPrompt = 0;
			bindingBottomBarOne = 0;
		}

		// The root view routes taps to onHintClicked; both hint icons share the listener that
		// calls onHintCloseClicked.
		if ((allDirtyFlags & 0x3000L) != 0) {
			this.view.setOnClickListener(viewModelSecondary);
			this.hintIcon.setOnClickListener(viewModelPrimaryClic);
			this.hintIconAlt.setOnClickListener(viewModelPrimaryClic);
		}
		if ((allDirtyFlags & 0x3004L) != 0) {
			this.view.setVisibility(ObservableValues.getVisibility(viewModelHintsVisible));
		}
		if ((allDirtyFlags & 0x3020L) != 0) {
			this.hintLayout.setVisibility(ObservableValues.getVisibility(viewModelTutorialPause));
		}
		// Constant attributes: the icon resources of hintLayout and the seven buttons, the
		// checkbox's fixed hint state and the icons' elevation are applied only on invalidate-all,
		// never on ordinary observable changes.
		if (invalidateAllFlags != 0) {
			BindingAdapters.setIconResource(this.hintLayout, bindingPlay);
			HintBindingAdapters.setHintState(this.hintCheckBox, PromptId.HINT_AUTO_SHOW_DISABLED);
			BindingAdapters.setIconResource(this.helpButton, bindingHelper);
			BindingAdapters.setIconResource(this.promptButton, bindingPrompt);
			BindingAdapters.setIconResource(this.replayButton, bindingReplay);
			BindingAdapters.setIconResource(this.recognizeButton, bindingRecognizeOnDemand);
			BindingAdapters.setIconResource(this.bottomBarOneButton, bindingBottomBarOne);
			BindingAdapters.setIconResource(this.bottomBarTwoButton, bindingBottomBarTwo);
			BindingAdapters.setIconResource(this.bottomBarThreeButton, bindingBottomBarThree);
			// setTranslationZ is only available from API 21
			if (ViewDataBinding.getBuildSdkInt() >= 21) {
				// The elevation comes from a dimension resource, read through the view's Resources
				// at bind time.
				this.hintIcon.setTranslationZ(this.hintIcon.getResources().getDimension(Dimen.hint_translation_above_hint));
				this.hintIconAlt.setTranslationZ(this.hintIconAlt.getResources().getDimension(Dimen.hint_translation_above_hint));
			}
		}
		// previousAllowed drives hintIcon's activated state; nextAllowed, at the end, drives
		// hintIconAlt's.
		if ((allDirtyFlags & 0x3100L) != 0) {
			BindingAdapters.bindImageActivated(this.hintIcon, viewModelPreviousA);
		}
		if ((allDirtyFlags & 0x3800L) != 0) {
			BindingAdapters.setHintEnabled(this.hintCheckBox, viewModelTypingInstruc);
		}
		if ((allDirtyFlags & 0x3002L) != 0) {
			this.helpButton.setVisibility(ObservableValues.getVisibility(viewModelHintLoad));
		}
		if ((allDirtyFlags & 0x3040L) != 0) {
			this.promptButton.setVisibility(ObservableValues.getVisibility(viewModelHintFlag1));
		}
		if ((allDirtyFlags & 0x3200L) != 0) {
			this.replayButton.setVisibility(ObservableValues.getVisibility(viewModelHintFlag2));
		}
		if ((allDirtyFlags & 0x3001L) != 0) {
			this.recognizeButton.setVisibility(ObservableValues.getVisibility(viewModelHintFlag));
		}
		if ((allDirtyFlags & 0x3010L) != 0) {
			this.bottomBarOneButton.setVisibility(ObservableValues.getVisibility(viewModelHintFlag3));
		}
		if ((allDirtyFlags & 0x3080L) != 0) {
			this.bottomBarTwoButton.setVisibility(ObservableValues.getVisibility(viewModelHintFlag4));
		}
		if ((allDirtyFlags & 0x3400L) != 0) {
			this.bottomBarThreeButton.setVisibility(ObservableValues.getVisibility(viewModelHintFlag5));
		}
		if ((allDirtyFlags & 0x3008L) != 0) {
			BindingAdapters.bindImageActivated(this.hintIconAlt, viewModelNextAllowed);
		}
	}

	//region Listeners

	public static class SecondaryClickListener implements View.OnClickListener {
		/**
		 * Set by attach; onClick dereferences it without a check, and the listener only reaches a
		 * view when attach returned non-null.
		 */
		private HintPresenter viewModel;

		/**
		 * Returns this when a presenter is given and null otherwise, so the result can go straight
		 * to setOnClickListener and clears the listener when there is no presenter.
		 */
		public SecondaryClickListener attach(HintPresenter viewModel) {
			this.viewModel = viewModel;
			return viewModel == null ? null : this;
		}

		@Override
		public void onClick(View v) {
			this.viewModel.onHintClicked(v);
		}
	}

	/**
	 * Same pattern as SecondaryClickListener, forwarding taps to onHintCloseClicked.
	 */
	public static class PrimaryClickListener implements View.OnClickListener {
		private HintPresenter viewModel;

		public PrimaryClickListener attach(HintPresenter viewModel) {
			this.viewModel = viewModel;
			return viewModel == null ? null : this;
		}

		@Override
		public void onClick(View v) {
			this.viewModel.onHintCloseClicked(v);
		}
	}
	//endregion
}
