package city.drill.app.util;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

/**
 * Volume helpers for single audio streams. Setters clamp the index to the stream's range and
 * return the index the stream had before.
 */
public final class AudioStreams {

    private AudioStreams() {
    }

    public static int getStreamVolume(int stream, AudioManager audioManager) {
        return audioManager.getStreamVolume(stream);
    }

    /** Sets the stream's volume index without UI flags; returns the previous index. */
    public static int setStreamVolume(int stream, int volume, AudioManager audioManager) {
        int previous = audioManager.getStreamVolume(stream);
        int max = audioManager.getStreamMaxVolume(stream);
        audioManager.setStreamVolume(stream, Math.max(0, Math.min(volume, max)), 0);
        return previous;
    }

    /** Silences the stream when muted is true, otherwise sets it to volume; returns the previous index. */
    public static int setStreamVolume(int stream, boolean muted, int volume, AudioManager audioManager) {
        return setStreamVolume(stream, muted ? 0 : volume, audioManager);
    }

    public static int adjustStreamVolume(int stream, boolean muted, int volume, AudioManager audioManager) {
        return setStreamVolume(stream, muted, volume, audioManager);
    }

    public static void setStreamMuted(int stream, boolean muted, AudioManager audioManager) {
        audioManager.adjustStreamVolume(stream, muted ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }

    /** True while Do Not Disturb filters any notifications. */
    public static boolean isDndModeActive(androidx.core.app.NotificationManagerCompat notificationManager, Context context) {
        return notificationManager != null
                && notificationManager.getCurrentInterruptionFilter() > NotificationManager.INTERRUPTION_FILTER_ALL;
    }
}
