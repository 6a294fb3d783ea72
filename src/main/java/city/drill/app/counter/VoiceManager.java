/*
 * Runs voice detection for a phrase through a VoiceDetector built on demand. setContext must come
 * before resume or start, which store the silence level and listening limit and create the
 * detector once; detectVoice then starts listening with those values. The detector's callbacks
 * record whether voice was heard and how listening ended, drive the started flag, and report to
 * the VoiceListener. getChildren, actionTransform and copyState shut down, drop or copy the
 * detector along with the manager.
 */
package city.drill.app.counter;

import android.content.Context;

import city.drill.app.action.model2.Action;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.util.voice.VoiceDetector;

public class VoiceManager extends BaseManager<VoiceManager> {

	/* package */ VoiceDetector mVoiceDetectionManager;
	/**
	 * Observable flag: true from listening start until listening stops or state is reset.
	 */
	public final BooleanObservable started = new BooleanObservable(false);

	private float mMaxSilenceNoiseLevel;
	private long mMaxListeningDuration;
	/* package */ boolean mLastRecordingResult;
	/* package */ boolean mLastVoiceDetected;

	/* package */ transient Context mContext;
	/* package */ transient VoiceListener mParams;

	private void createVoiceDetectionManager(Context context) {
		if (mVoiceDetectionManager != null)
			return;

		VoiceDetector.Listener voiceDetectionManagerListener = new VoiceDetector.Listener() {
			@Override
			public void onListeningStarted() {
				timber.log.Timber.d("Voice detection started");
				mLastVoiceDetected = false;
				started.setValue(true);
				mParams.onDetectionStarted();
			}

			@Override
			public void onVoiceStart() {
				timber.log.Timber.d("onVoiceStart() called");
				// Listening stops at the first voice, so one detection reports a voice start
				// before onListeningStopped ends it.
				mLastVoiceDetected = true;
				mVoiceDetectionManager.stopListening();
			}

			@Override
			public void onVoiceEnd() {
				timber.log.Timber.d("onVoiceEnd() called");
			}


			@Override
			public void onError() {
				timber.log.Timber.w("On voice detection failed");
				mParams.onDetectionFailed();
			}

			@Override
			public void onListeningStopped(boolean successfully) {
				timber.log.Timber.d("Voice detection stopped: success=%b", successfully);
				mLastRecordingResult = successfully;
				// The listener is told before started is cleared, so it still sees started as
				// true.
				mParams.onDetectionStopped(mLastVoiceDetected, successfully);
				started.setValue(false);
			}
		};

		mVoiceDetectionManager = new VoiceDetector(voiceDetectionManagerListener, context);
	}

	private void releaseVoiceManager() {
		timber.log.Timber.d("softShutdown");
		if (mVoiceDetectionManager != null)
			mVoiceDetectionManager.shutdown();
	}

	/**
	 * On a full restore the old detector reference is dropped without shutdown, so the next resume
	 * builds a new one with the current context.
	 */
	public void initializeAfterRestore(VoiceListener params, ControllerState stateType) {
		timber.log.Timber.d("initializeAfterRestore: stateType=%s; params=%s", stateType, params);
		if (stateType == ControllerState.FULL) {
			mParams = params;
			mVoiceDetectionManager = null;
			started.setValue(false);
		}
	}

	/**
	 * If a detector already exists it is kept; the new values still apply because detectVoice
	 * passes them on each start.
	 */
	public void resume(float maxSilenceNoiseLevel, long maxListeningDuration) {
		timber.log.Timber.d("onResume: maxSilenceNoiseLevel %.2f; maxListeningDuration %d", maxSilenceNoiseLevel, maxListeningDuration);

		mMaxSilenceNoiseLevel = maxSilenceNoiseLevel;
		mMaxListeningDuration = maxListeningDuration;

		createVoiceDetectionManager(mContext);
	}

	public void start(float maxSilenceNoiseLevel, long maxListeningDuration) {
		timber.log.Timber.d("onStart: maxSilenceNoiseLevel %.2f; maxListeningDuration %d", maxSilenceNoiseLevel, maxListeningDuration);
		resume(maxSilenceNoiseLevel, maxListeningDuration);
	}

	public void setContext(Context context) {
		timber.log.Timber.d("setData");
		mContext = context;
	}

	public void stop() {
		timber.log.Timber.d("stop");
		if (mVoiceDetectionManager != null)
			mVoiceDetectionManager.stopListening();
	}

	public VoiceManager(VoiceListener listener) {
		mParams = listener;
	}

	private VoiceManager() {
	}

	/**
	 * Shuts the detector down and zeroes thresholds and flags, so resume must run again before
	 * detectVoice.
	 */
	@Override
	public void getChildren() {
		super.getChildren();
		releaseVoiceManager();
		mVoiceDetectionManager = null;

		mMaxSilenceNoiseLevel = 0f;
		mMaxListeningDuration = 0;

		mLastRecordingResult = false;
		mLastVoiceDetected = false;

		started.setValue(false);
	}

	@Override
	public void actionTransform() {
		super.actionTransform();
		releaseVoiceManager();
		mVoiceDetectionManager = null;
	}

	@Override
	public void copyState(VoiceManager result, VoiceManager to, ControllerState state) {
		super.copyState(result, to, state);
		if (result == null)
			return;

		// Only full state kinds copy the detector, thresholds and flags; the detector is copied
		// through its clone method rather than shared by reference.
		if (state.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
			releaseVoiceManager();

			to.mVoiceDetectionManager = result.mVoiceDetectionManager == null ? null : result.mVoiceDetectionManager.clone();
			to.mMaxSilenceNoiseLevel = result.mMaxSilenceNoiseLevel;
			to.mMaxListeningDuration = result.mMaxListeningDuration;

			to.mLastRecordingResult = result.mLastRecordingResult;
			to.mLastVoiceDetected = result.mLastVoiceDetected;

			to.started.setValue(result.started.getValue());
		}
	}

	/**
	 * Needs resume first, since the detector is created there; clears the voice flag before
	 * listening starts.
	 */
	public void detectVoice(PhraseTheme phrase, Action expectedAction) {
		timber.log.Timber.d("detectVoice: phrase: %s; action: %s", PhraseTheme.shortStringOf(phrase), expectedAction);

		mLastVoiceDetected = false;
		mVoiceDetectionManager.startListening2(mMaxSilenceNoiseLevel, mMaxListeningDuration);
	}

	public boolean isLastVoiceDetected() {
		return mLastVoiceDetected;
	}


	public interface VoiceListener {
		void onDetectionStarted();

		void onDetectionStopped(boolean lastVoiceDetected, boolean recordingResult);

		void onDetectionFailed();
	}
}
