/*
 * Drives a TextToSpeech engine. speak applies rate and pitch and then queues one utterance on the
 * music stream, and openTtsSettings opens the system text-to-speech settings screen.
 */
package city.drill.app.util.speech2;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;

public class PermissionUtils {
    /**
     * QUEUE_FLUSH drops whatever the engine still has queued. The utterance id is passed on both
     * paths so progress callbacks can carry it, and a null volume leaves the engine default.
     * Lollipop and later take a Bundle with numeric values, while older releases take a string
     * map, hence the string conversions.
     */
    public static void speak(String text, TextToSpeech textToSpeech, String utteranceId,
                             Float volume, float speechRate, float pitch) {
        textToSpeech.setSpeechRate(speechRate);
        textToSpeech.setPitch(pitch);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle params = new Bundle();
            params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC);
            if (volume != null) {
                params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);
            }
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params, utteranceId);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
            if (volume != null) {
                params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, Float.toString(volume));
            }
            //noinspection deprecation
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        }
    }

    public static void openTtsSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.android.settings.TTS_SETTINGS");
        context.startActivity(intent);
    }
}
