/*
 * Reports whether any headset, wired or Bluetooth, is connected, both as one-off checks and as a
 * stream. observeHeadsetConnected registers a HeadsetReceiver for headset-plug and A2DP
 * connection-state broadcasts. The receiver seeds its two flags from the AudioManager checks when
 * it is built, updates one flag per broadcast, and hands both flags to its listener, which folds
 * them into a single boolean. Unsubscribing unregisters the receiver.
 */
package city.drill.app.util.headset;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import io.reactivex.Flowable;

import timber.log.Timber;

public class HeadsetMonitor {

    /**
     * Emits true while a wired or Bluetooth headset is connected, and false otherwise. The first
     * value comes at subscription from the snapshot the receiver constructor takes. After that,
     * every matching broadcast emits again even when the combined value is unchanged, so
     * subscribers can see repeats. BUFFER keeps every value a slow subscriber has not yet taken.
     */
    public static Flowable<Boolean> observeHeadsetConnected(Context context, AudioManager audioManager) {
        return Flowable.create(emitter -> {
            HeadsetReceiver headsetPlugReceiver = new HeadsetReceiver(audioManager);

            IntentFilter intentFilter = new IntentFilter(HeadsetReceiver.getHeadsetPlugAction());
            intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);

            // setListener calls the listener at once, so the initial state reaches the emitter
            // before the receiver is registered and before any broadcast can arrive.
            headsetPlugReceiver.setListener((wiredPlugged, bluetoothConnected) -> emitter.onNext(wiredPlugged || bluetoothConnected));

            context.registerReceiver(headsetPlugReceiver, intentFilter);

            // Ties registration to the subscription, so cancelling or disposing the Flowable
            // unregisters the receiver.
            emitter.setCancellable(() -> context.unregisterReceiver(headsetPlugReceiver));
        }, io.reactivex.BackpressureStrategy.BUFFER);
    }

    /**
     * On API 23 and later, scans every input and output device and returns true if any one is a
     * wired headset or wired headphones; the |= keeps true once it is set. Older releases use the
     * deprecated isWiredHeadsetOn instead.
     */
    public static boolean isWiredHeadsetConnected(AudioManager audioManager) {
        boolean result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = false;

            for (AudioDeviceInfo info : audioManager.getDevices(AudioManager.GET_DEVICES_ALL)) {
                result |= info.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || info.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES;
            }
        } else {
            result = audioManager.isWiredHeadsetOn(); //noinspection deprecation
        }

        return result;
    }

    /**
     * The Bluetooth flag starts from SCO and A2DP devices, and onReceive later updates it from A2DP
     * connection broadcasts.
     */
    public static boolean isBluetoothScoConnected(AudioManager audioManager) {
        boolean result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = false;

            for (AudioDeviceInfo info : audioManager.getDevices(AudioManager.GET_DEVICES_ALL)) {
                result |= info.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || info.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP;
            }
        } else {
            result = audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn(); //noinspection deprecation
        }

        return result;
    }

    /**
     * Keeps the last known wired and Bluetooth flags between broadcasts. Each flag is changed only
     * by its own broadcast action, so the other flag keeps its earlier value.
     */
    private static class HeadsetReceiver extends BroadcastReceiver {
        boolean wiredConnected;
        boolean bluetoothConnected;

        StateListener listener;

        public HeadsetReceiver(AudioManager audioManager) {
            this.wiredConnected = isWiredHeadsetConnected(audioManager);
            this.bluetoothConnected = isBluetoothScoConnected(audioManager);
        }

        static String getHeadsetPlugAction() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return AudioManager.ACTION_HEADSET_PLUG;
            } else {
                return Intent.ACTION_HEADSET_PLUG;
            }
        }

        private void setListener(StateListener listener) {
            this.listener = listener;
            this.listener.onStateChanged(wiredConnected, bluetoothConnected);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("onReceive() called with: context = %s; intent = %s", context, intent);
            if (getHeadsetPlugAction().equals(intent.getAction())) {
                // A missing state extra reads as 0, which counts as unplugged; any non-zero value
                // counts as plugged.
                int state = intent.getIntExtra("state", 0);
                wiredConnected = state != 0;
            }
            if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                // Only the two final states change the flag. Connecting and disconnecting leave
                // the previous value, and a missing extra reads as disconnected.
                switch (state) {
                    case BluetoothProfile.STATE_CONNECTED:
                        bluetoothConnected = true;
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        bluetoothConnected = false;
                        break;
                    default:
                        // ignore
                }
            }
            if (listener != null) {
                listener.onStateChanged(wiredConnected, bluetoothConnected);
            }
        }

        interface StateListener {
            void onStateChanged(boolean headsetPlugged, boolean bluetoothScoPlugged);
        }
    }
}
