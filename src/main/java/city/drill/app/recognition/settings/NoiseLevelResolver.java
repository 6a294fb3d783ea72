/*
 * Chooses a silence noise threshold from the player's recognition settings according to the
 * recognition mode.
 */
package city.drill.app.recognition.settings;

import city.drill.app.lesson.model.PlayerSettings;
import city.drill.app.recognition.result.RecognitionMode;

public class NoiseLevelResolver {

    public static float getSilenceNoiseLevel(final PlayerSettings playerSettings, final RecognitionMode recognitionMode) {
        float result;
        // Only RECOGNITION uses maxSilenceNoiseLevel. Any other mode, including null, uses the
        // alternative level.
        if (recognitionMode == RecognitionMode.RECOGNITION) {
            result = playerSettings.recognitionSettings.maxSilenceNoiseLevel;
        } else {
            result = playerSettings.recognitionSettings.maxAlternativeSilenceNoiseLevel;
        }
        return result;
    }
}
