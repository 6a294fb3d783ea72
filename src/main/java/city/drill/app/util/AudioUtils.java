package city.drill.app.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stream volume helpers that take a Context instead of the AudioManager.
 */
public final class AudioUtils {

    private AudioUtils() {
    }

    public static int getStreamVolume(int stream, Context context) {
        return AudioStreams.getStreamVolume(stream, audioManager(context));
    }

    /** Sets the stream's volume index and returns the index it had before. */
    public static int setStreamVolume(int stream, int volume, Context context) {
        return AudioStreams.setStreamVolume(stream, volume, audioManager(context));
    }

    private static AudioManager audioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
