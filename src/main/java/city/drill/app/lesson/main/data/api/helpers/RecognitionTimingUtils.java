/*
 * Derives answer formatting and listening limits for a phrase from the work mode and recognition
 * settings reached through requirement.sectionSettingsExtra. Every method reads that path, so it
 * must be populated.
 */
package city.drill.app.lesson.main.data.api.helpers;

import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.util.ArrayUtils;

public class RecognitionTimingUtils {


    public static String getAnswerSpacer(PhraseSettings requirement) {
        // The three listed modes get a single space, and any other work mode gets an empty string.
        return ArrayUtils.contains(requirement.sectionSettingsExtra.userSettings.workMode,
                new RecognitionMode[]{RecognitionMode.NO_RECOGNITION,
                        RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
                        RecognitionMode.RECORDING_NO_RECOGNITION}) ?
                " "
                : "";
    }

    public static float getMaxListeningDurationRatio(PhraseSettings requirement) {
        // NO_RECOGNITION takes maxAlternativeListeningDurationRatio from recognitionSettings, and
        // every other mode takes the ratio in recognitionTimeoutSettings.
        return
                requirement.sectionSettingsExtra.userSettings.workMode
                        == RecognitionMode.NO_RECOGNITION
                        ? requirement.sectionSettingsExtra.recognitionSettings.maxAlternativeListeningDurationRatio
                        : requirement.sectionSettingsExtra.recognitionSettings.recognitionTimeoutSettings.maxListeningDurationRatio;
    }

    public static long getMaxSilenceStartDuration(PhraseSettings requirement,
                                                  long defaultTime) {
        // Only NO_RECOGNITION falls back to the caller's defaultTime; any other mode uses the
        // configured maxSilenceStartDuration.
        return
                requirement.sectionSettingsExtra.userSettings.workMode
                        != RecognitionMode.NO_RECOGNITION
                        ?
                        requirement.sectionSettingsExtra.recognitionSettings
                                .recognitionTimeoutSettings.maxSilenceStartDuration
                        :
                        defaultTime;
    }
}
