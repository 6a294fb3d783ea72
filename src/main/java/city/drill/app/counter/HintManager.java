/*
 * Steps through the hint sets of one HintSetGroup. setHintSetGroup picks a group and puts the
 * index before its first set, advanceHint moves forward by one plus, in skip-on-action mode, the
 * current set's skip count, and each change goes to the HintListener. Bus handlers let other code
 * set the group or read it.
 */
package city.drill.app.counter;

import city.drill.app.bus.ActionMethod;
import city.drill.app.hint.set.HintSet;
import city.drill.app.hint.set.HintSetGroup;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.SequenceMode;
import city.drill.app.recording.request.GetCurrentHintSetGroup;
import city.drill.app.recording.request.SetCurrentHintSetGroup;

import io.reactivex.Maybe;

public class HintManager extends BaseManager<HintManager> {

	private transient HintListener mParams;
	HintSetGroup mCurrentHintSetGroup;
	/**
	 * Index into the group's hint set array; -1 after setHintSetGroup means no set is chosen yet.
	 */
	int mCurrentHintIndex;

	HintSet mCurrentHintSet;

	public HintManager(HintListener listener) {
		mParams = listener;

		getBackend().registerHandler(new HintHandlers());
	}

	public int getCurrentHintSetId() {
		return mCurrentHintSet.getDelayMillis();
	}

	/**
	 * True when the array reaches past the next step: with 4 sets, index 1 and a skip of 1, 4 > 1
	 * + 1 + 1 holds.
	 */
	public boolean hasNextHintSet(boolean skipAll) {
		return mCurrentHintSetGroup.getHintSets().length > mCurrentHintIndex + 1
				+ (skipAll ? mCurrentHintSet.getStepsToSkipOnAction() : 0);
	}

	public void initializeAfterRestore(HintListener params, ControllerState stateType) {
		timber.log.Timber.d("initializeAfterRestore: stateType=%s; params=%s", stateType, params);
		if (stateType == ControllerState.FULL) {
			mParams = params;
		}
	}

	public boolean isHintSetEnabled() {
		return mCurrentHintSet.isPauseNeeded();
	}

	public boolean isHintSetShown() {
		return mCurrentHintSet.hasAssociatedMessage();
	}

	public boolean isHintSetGroupEmpty() {
		return mCurrentHintSetGroup.isAutoResumeLesson();
	}

	public boolean isBeforeFirstHint() {
		return mCurrentHintSet.getStepsToSkipOnAction() < 0;
	}

	/**
	 * Clears the current set too, so accessors that read it need advanceHint first.
	 */
	public void setHintSetGroup(HintSetGroup hintSetGroup) {
		mCurrentHintSetGroup = hintSetGroup;
		mCurrentHintSet = null;
		mCurrentHintIndex = -1;

		mParams.onHintSetGroupSelected(mCurrentHintSetGroup);
	}

	/**
	 * Resets the group and sets the index to 0; the current set is left as it was.
	 */
	@Override
	public void getChildren() {
		super.getChildren();
		mCurrentHintSetGroup = null;
		mCurrentHintIndex = 0;
	}

	/**
	 * From index 0 with a skip of 2 the index goes to 3; an index past the array end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void advanceHint(SequenceMode sequenceMode) {
		int skipAction = sequenceMode == SequenceMode.SEQUENTIAL_SKIP_ON_ACTION
				? mCurrentHintSet.getStepsToSkipOnAction() : 0;
		mCurrentHintIndex += (1 + skipAction);
		mCurrentHintSet = mCurrentHintSetGroup.getHintSets()[mCurrentHintIndex];

		mParams.onHintSetSelected(mCurrentHintSetGroup, mCurrentHintSet);
	}

	@Override
	public void copyState(HintManager result, HintManager to, ControllerState state) {
		super.copyState(result, to, state);
		if (result == null)
			return;
		// the hint position is copied for every state kind
		state.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE);
		// The group, index and current hint set are copied together.
		to.mCurrentHintSetGroup = result.mCurrentHintSetGroup;
		to.mCurrentHintIndex = result.mCurrentHintIndex;
		to.mCurrentHintSet = result.mCurrentHintSet;
	}

	public HintSet getCurrentHintSet() {
		return mCurrentHintSet;
	}

	/** Delay before the current hint set shows; no delay when there is none. */
	public long getHintDelay() {
		return mCurrentHintSet == null ? 0L : mCurrentHintSet.getDelayMillis();
	}


	class HintHandlers {

		@ActionMethod
		public Maybe<Boolean> handle(SetCurrentHintSetGroup request) {
			// The group is set only when the returned Maybe is subscribed, then true is emitted.
			return io.reactivex.Completable.fromAction(() -> {
				HintSetGroup hintSetGroup = request.hintSetGroup;

				setHintSetGroup(hintSetGroup);
			}).andThen(Maybe.just(true));
		}

		@ActionMethod
		public Maybe<HintSetGroup> handle(GetCurrentHintSetGroup request) {
			// Yields HintSetGroup.NONE rather than an empty Maybe when no group is set.
			return Maybe.fromCallable(() -> mCurrentHintSetGroup == null ? HintSetGroup.NONE : mCurrentHintSetGroup);
		}

	}

	public interface HintListener {
		void onHintSetSelected(HintSetGroup hintSetGroup, HintSet selectedHintSet);

		void onHintSetGroupSelected(HintSetGroup newHintSetGroup);
	}
}
