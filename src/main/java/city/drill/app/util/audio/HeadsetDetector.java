/*
 * Turns wired-headset plug broadcasts and Bluetooth SCO audio state broadcasts into four abstract
 * callbacks for a subclass. Callbacks arrive only between register and unregister, which add and
 * remove the single receiver on the context. isHeadsetConnected asks the AudioManager directly and
 * needs no registration.
 */
package city.drill.app.util.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Reports wired-headset plugs and Bluetooth SCO audio changes to its subclass while registered.
 */
public abstract class HeadsetDetector {

    private final AudioManager audioManager;
    private final Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // The plug broadcast's state extra is 1 when plugged; any other value, including a
                // missing extra that defaults to 0, counts as unplugged.
                if (intent.getIntExtra("state", 0) == 1) onHeadsetConnected(); else onHeadsetDisconnected();
            } else {
                // Any action other than a plug is the SCO update that the filter lets through.
                // States other than connected or disconnected, such as connecting or the error
                // default, fire no callback.
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) onScoAudioConnected();
                else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) onScoAudioDisconnected();
            }
        }
    };

    public HeadsetDetector(AudioManager audioManager, Context context) {
        this.audioManager = audioManager;
        this.context = context;
    }

    public boolean isHeadsetConnected() {
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn();
    }

    public void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    public abstract void onHeadsetConnected();

    public abstract void onHeadsetDisconnected();

    public abstract void onScoAudioConnected();

    public abstract void onScoAudioDisconnected();
}
