/*
 * Tracks a Bluetooth headset's connection and its SCO audio link as an immutable State published
 * through a BehaviorProcessor. startBluetooth marks SCO as requested, registers one receiver,
 * replays the sticky broadcast and starts SCO if a headset is connected. Later broadcasts flow
 * through onBroadcast, which rebuilds the State and restarts SCO on reconnect, and stopBluetooth
 * undoes both. The three state-changing methods are synchronized, so each reads and replaces the
 * State without interleaving.
 */
package city.drill.app.util.bluetooth;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import io.reactivex.processors.BehaviorProcessor;

import io.reactivex.Flowable;

/**
 * Routes the recognizer's audio over a Bluetooth headset: while started, it asks for the SCO
 * audio link whenever a headset is connected and reports the headset and SCO states.
 */
public class BluetoothHeadsetManager {

    /** The headset and SCO link state at one moment. */
    public static final class State {
        public final boolean headsetConnected;
        public final boolean scoRequested;
        public final boolean scoConnected;

        public State(boolean headsetConnected, boolean scoRequested, boolean scoConnected) {
            this.headsetConnected = headsetConnected;
            this.scoRequested = scoRequested;
            this.scoConnected = scoConnected;
        }

        /** True while the SCO audio link to a connected headset is up. */
        public boolean isScoOn() {
            return headsetConnected && scoConnected;
        }

        @Override
        public String toString() {
            return "State{headsetConnected=" + headsetConnected + ", scoRequested=" + scoRequested
                    + ", scoConnected=" + scoConnected + '}';
        }
    }

    private final Context context;
    private final AudioManager audioManager;
    /**
     * Starts with all flags false, so getValue never returns null and a new subscriber gets a
     * value before any broadcast.
     */
    private final BehaviorProcessor<State> state = BehaviorProcessor.createDefault(new State(false, false, false));
    /**
     * Non-null exactly while registered: this guards against a second registration and lets
     * stopBluetooth unregister only once.
     */
    private BroadcastReceiver receiver;

    public BluetoothHeadsetManager(Context context) {
        // Prefers the application context, which lives as long as the process, for the receiver
        // and the system service, and falls back to the given context when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The result may be null, which startSco and stopBluetooth check before use.
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public Context getContext() {
        return context;
    }

    /** The current state first, then every change. */
    public Flowable<State> observeState() {
        // Compares field by field because State does not override equals, so repeated updates with
        // the same flags, such as stop followed by stop, reach subscribers once.
        return state.distinctUntilChanged((a, b) -> a.headsetConnected == b.headsetConnected
                && a.scoRequested == b.scoRequested && a.scoConnected == b.scoConnected);
    }

    public boolean isOnHeadsetSco() {
        return state.getValue().isScoOn();
    }

    /** Starts watching the headset and asks for the SCO link while one is connected. */
    public synchronized void startBluetooth() {
        State current = state.getValue();
        // Marks SCO as requested first, so the sticky broadcast and later connection broadcasts
        // see scoRequested and start SCO themselves.
        update(current.headsetConnected, true, current.scoConnected);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    onBroadcast(intent);
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            // registerReceiver returns the last sticky broadcast that matches the filter, if there
            // is one; handling it now seeds the current connection instead of waiting for the next
            // change.
            Intent sticky = context.registerReceiver(receiver, filter);
            if (sticky != null) {
                onBroadcast(sticky);
            }
        }
        // Reads the state again because the sticky broadcast may have just set headsetConnected.
        if (state.getValue().headsetConnected) {
            startSco();
        }
    }

    /** Drops the SCO link and stops watching the headset. */
    public synchronized void stopBluetooth() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        // SCO is torn down only if it was requested, so calling stop without an earlier start
        // leaves audio routing untouched.
        if (audioManager != null && state.getValue().scoRequested) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        // Keeps the known headset connection but clears both SCO flags.
        update(state.getValue().headsetConnected, false, false);
    }

    synchronized void onBroadcast(Intent intent) {
        State current = state.getValue();
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            boolean connected = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)
                    == BluetoothProfile.STATE_CONNECTED;
            // A disconnect also clears scoConnected; a connect keeps whatever SCO state was
            // already known.
            update(connected, current.scoRequested, connected && current.scoConnected);
            // Uses the state read before the update, which is safe here because that update leaves
            // scoRequested unchanged.
            if (connected && current.scoRequested) {
                startSco();
            }
        } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
            int scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
            boolean scoConnected = scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED;
            // A link that comes up means a headset is there, even before its connection broadcast.
            update(current.headsetConnected || scoConnected, current.scoRequested, scoConnected);
        }
    }

    private void startSco() {
        // Starts SCO only when the platform reports it usable outside a call; otherwise
        // scoRequested stays true but no link comes up.
        if (audioManager != null && audioManager.isBluetoothScoAvailableOffCall()) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
    }

    private void update(boolean headsetConnected, boolean scoRequested, boolean scoConnected) {
        // Emits a new State on every call, even an unchanged one, and observeState drops the
        // duplicates.
        state.onNext(new State(headsetConnected, scoRequested, scoConnected));
    }
}
