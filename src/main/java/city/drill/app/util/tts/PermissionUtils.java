/*
 * Sends the user to the system text-to-speech settings screen; FLAG_ACTIVITY_NEW_TASK lets a
 * non-activity Context start it.
 */
package city.drill.app.util.tts;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the system text-to-speech settings.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static void openTextToSpeechSettings(Context context) {
        context.startActivity(new Intent("com.android.settings.TTS_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
