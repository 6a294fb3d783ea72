/*
 * Supplies the lesson learning settings to BaseGlobalSettingsController, built once at class load
 * from LearningSettings.DEFAULT. The first static block builds a recognition timeout policy; the
 * second applies it to the EASY, OPTIMAL and FAST introduction steps and sets keyboard typing as
 * the work mode, producing defaultSettings. That object is the settings source for this controller
 * and also the base that GlobalSettingsLoader.normalizeSettings rebuilds from. Stored settings
 * count as valid only while they are not outdated.
 */
package city.drill.app.settings.retained;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.main.data.api.learning.LearningDifficulty;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.lesson.model.RecognitionTimeoutSettings;
import city.drill.app.learning.mode.settings.LearningModeRepository;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class LessonSettingsLoader extends BaseGlobalSettingsController<LearningSettings> {
    /**
     * Built once and shared; GlobalSettingsLoader reads it directly, so changes here also change
     * what normalized global settings look like.
     */
    public static final LearningSettings defaultSettings;

    /**
     * Must be assigned before the second static block runs, because that block reads it for all
     * three difficulties.
     */
    static final RecognitionTimeoutSettings RETRY_POLICY;

    static {
        // Static blocks run in textual order, so this block has to stay ahead of the one that
        // builds defaultSettings.
        RecognitionTimeoutSettings.RecognitionTimeoutSettingsBuilder recognitionSettingsBuilder =
                new RecognitionTimeoutSettings.RecognitionTimeoutSettingsBuilder();
        recognitionSettingsBuilder.setMaxListeningDurationRatio(10);
        recognitionSettingsBuilder.setMaxSilenceStartDuration(10000);
        recognitionSettingsBuilder.setMaxSilenceIntermediateDuration(2000);
        recognitionSettingsBuilder.setMaxIntermediateListeningDurationRatio(0);
        recognitionSettingsBuilder.setMaxSilenceEndDuration(10000);

        RETRY_POLICY = recognitionSettingsBuilder.build();
    }

    static {
        LearningSettings.LearningSettingsBuilder learningSettingsBuilder =
                new LearningSettings.LearningSettingsBuilder(LearningSettings.DEFAULT);

        // The same RETRY_POLICY instance is used for EASY, OPTIMAL and FAST, so all three
        // introduction timeouts are identical.
        learningSettingsBuilder.setIntroductionRecognitionTimeoutSettings(
                LearningDifficulty.EASY, RETRY_POLICY);
        learningSettingsBuilder.setIntroductionRecognitionTimeoutSettings(
                LearningDifficulty.OPTIMAL, RETRY_POLICY);
        learningSettingsBuilder.setIntroductionRecognitionTimeoutSettings(
                LearningDifficulty.FAST, RETRY_POLICY);

        // Starts from the default user settings so that only the work mode differs from
        // LearningSettings.DEFAULT.
        UserSettings.Builder userSettingsBuilder =
                new UserSettings.Builder(LearningSettings.DEFAULT.userSettings);
        userSettingsBuilder.setWorkMode(RecognitionMode.KEYBOARD_TYPING);

        defaultSettings = learningSettingsBuilder.setUserSettings(userSettingsBuilder.build()).build();
    }

    public LessonSettingsLoader(LearningModeRepository api, Moshi scheduler, KeyedCrypto util,
                                @ForApplication Context context) {
        // Passes LearningSettings.class so the base controller knows the concrete settings type it
        // handles.
        super(LearningSettings.class, api, scheduler, util, context);
    }

    /**
     * The result is exactly the negation of settings.isOutdated(); the base controller decides
     * what a true or false result leads to.
     */
    @Override
    protected boolean isSettingsValid(LearningSettings settings) {
        return !settings.isOutdated();
    }

    @Override
    protected LearningSettings getSettingsSource() {
        // Returns the same static instance on every call, not a copy.
        return defaultSettings;
    }
}
