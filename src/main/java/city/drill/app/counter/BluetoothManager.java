/*
 * Manages Bluetooth headset audio for a session: start fetches the headset manager over the bus,
 * starts Bluetooth, waits up to five seconds for the headset state to settle, then watches SCO
 * turning on and off. While SCO is on, the SCO stream volume is set to the music stream's level
 * and the earlier value is kept for restoring. stop restores the volume and delays the Bluetooth
 * shutdown by five seconds, so a start within that window cancels it, while actionTransform shuts
 * down at once. A bus handler answers whether audio is on headset SCO.
 */
package city.drill.app.counter;

import android.media.AudioManager;

import city.drill.app.bus.ActionMethod;
import city.drill.app.training.presenter.lesson.steps.in.GetBluetoothHeadsetManager;
import city.drill.app.recording.request.IsOnHeadsetScoRequest;
import city.drill.app.util.AudioUtils;
import city.drill.app.util.bluetooth.BluetoothHeadsetManager;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.concurrent.TimeUnit;

public class BluetoothManager extends BaseManager<BluetoothManager> {

	/**
	 * -1 means no volume is saved; any value from 0 up is the level to restore when SCO turns off.
	 */
	private int originalVoiceCallStreamVolume = -1;
	/**
	 * Stream type handed to AudioUtils for both reading back and setting the SCO volume.
	 */
	private static final int BLUETOOTH_SCO_STREAM_TYPE = 6;

	/* package */ transient BluetoothHeadsetManager mBluetoothHeadsetManager;
	
	private final transient io.reactivex.disposables.CompositeDisposable clearOnStopDisposable = new io.reactivex.disposables.CompositeDisposable();
	private final transient io.reactivex.disposables.CompositeDisposable stopBluetoothDisposable = new io.reactivex.disposables.CompositeDisposable();


	public BluetoothManager() {
		getBackend().registerHandler(new BluetoothHandlers());
	}

	/**
	 * Writes back the saved level and returns to -1, so repeated calls do nothing.
	 */
	private void restoreVoiceVolume() {
		timber.log.Timber.d("cleanupDirtyState() called");
		if (originalVoiceCallStreamVolume >= 0) {
			AudioUtils.setStreamVolume(BLUETOOTH_SCO_STREAM_TYPE, originalVoiceCallStreamVolume,
					mBluetoothHeadsetManager.getContext());
			originalVoiceCallStreamVolume = -1;
		}
	}

	/**
	 * Saves only when nothing is saved yet, so a second SCO-on cannot overwrite the original level
	 * with the lowered one; the value setStreamVolume returns is kept for restoring.
	 */
	private void lowerVoiceVolume() {
		timber.log.Timber.d("enterDirtyState() called");
		if (originalVoiceCallStreamVolume < 0) {
			int musicVolume = AudioUtils.getStreamVolume(AudioManager.STREAM_MUSIC, mBluetoothHeadsetManager.getContext());
			originalVoiceCallStreamVolume = AudioUtils.setStreamVolume(BLUETOOTH_SCO_STREAM_TYPE, musicVolume,
					mBluetoothHeadsetManager.getContext());
		}
	}

	public void resumeBluetoothWatch() {
		timber.log.Timber.d("onResume() called");

		if (mBluetoothHeadsetManager == null) {
			// Blocks until the bus request answers; fetched only on the first call.
			mBluetoothHeadsetManager = (BluetoothHeadsetManager) request(new GetBluetoothHeadsetManager()).blockingGet();
		}
		// Cancels a delayed stopBluetooth2 still pending from stop, so a quick restart keeps
		// Bluetooth running.
		stopBluetoothDisposable.clear();

		mBluetoothHeadsetManager.startBluetooth();

		// waits until the headset state settles, at most five seconds
		Flowable.ambArray(mBluetoothHeadsetManager.observeState()
						.filter(state -> !state.headsetConnected || !state.scoRequested || state.isScoOn()),
				Flowable.timer(5L, TimeUnit.SECONDS)).blockingFirst();

		// distinctUntilChanged makes the volume change only on SCO transitions, not on every state
		// emission.
		clearOnStopDisposable.add(mBluetoothHeadsetManager.observeState()
				.map(BluetoothHeadsetManager.State::isScoOn).distinctUntilChanged().subscribe(isOn -> {
					if (isOn) {
						lowerVoiceVolume();
					} else {
						restoreVoiceVolume();
					}
				}));
	}

	public void start() {
		timber.log.Timber.d("onStart");
		resumeBluetoothWatch();
	}

	public void stop() {
		timber.log.Timber.d("onStop() called");
		stopBluetoothDisposable.add(io.reactivex.Completable.fromAction(this::stopBluetooth2)
				.delaySubscription(5L, TimeUnit.SECONDS).subscribe());

		restoreVoiceVolume();
		clearOnStopDisposable.clear();
	}

	protected void stopBluetooth2() {
		timber.log.Timber.d("stopBluetooth() called");
		if (mBluetoothHeadsetManager != null)
			mBluetoothHeadsetManager.stopBluetooth();
	}

	@Override
	public void getChildren() {
		super.getChildren();

		restoreVoiceVolume();
		originalVoiceCallStreamVolume = -1;
	}

	/**
	 * Runs stop, then drops the delayed stop it just scheduled and stops Bluetooth right away
	 * before the base teardown.
	 */
	@Override
	public void actionTransform() {
		stop();

		stopBluetoothDisposable.clear();
		stopBluetooth2();

		super.actionTransform();
	}


	class BluetoothHandlers {

		/**
		 * Answers false until the headset manager has been fetched.
		 */
		@ActionMethod
		public Maybe<Boolean> handle(IsOnHeadsetScoRequest request) {
			return Maybe.fromCallable(() ->
					mBluetoothHeadsetManager == null ? false : mBluetoothHeadsetManager.isOnHeadsetSco());
		}
	}
}
