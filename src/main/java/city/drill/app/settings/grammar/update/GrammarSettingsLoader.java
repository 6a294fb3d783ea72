/*
 * Loads the grammar course's learning settings for BaseWatchGlobalSettings, using the profile's
 * grammar globalSettingsDate as the watched version. fetchWatchSettings gets the global settings,
 * then the learning-mode settings, and merges them into one LearningSettings stamped with that
 * date. As a result, getSettingsVersion on a freshly fetched copy returns the same date that
 * getWatchVersion reads from the profile.
 */
package city.drill.app.settings.grammar.update;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.grammar.main.data.api.GrammarApiService;
import city.drill.app.grammar.main.data.api.extras.GrammarProfileDataExtra;
import city.drill.app.lesson.main.data.api.lesson.VoiceLessonSettings;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.api.ApiRegistry;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import org.threeten.bp.ZonedDateTime;

@RetainedFragmentScope
public class GrammarSettingsLoader extends BaseWatchGlobalSettings<LearningSettings> {

    public GrammarSettingsLoader(ApiRegistry app, Moshi settings, KeyedCrypto result, @ForApplication Context context) {
        super(app, settings, result, context);
    }

    @Override
    protected ZonedDateTime getWatchVersion(ProfileData profileData) {
        // A profile without grammar data yields a null version.
        GrammarProfileDataExtra grammarData = profileData.grammarData;
        return grammarData == null ? null : grammarData.globalSettingsDate;
    }

    @Override
    protected Single<Result2<LearningSettings>> fetchWatchSettings(ProfileData profileData) {
        // The learning-mode call is made only inside the flatMap of the global settings result.
        // Outcomes of the first call go through processApiCallDefault under the localized
        // operation name, and those of the second through mapApiResult labelled "Get user
        // settings".
        return createService(GrammarApiService.class).getGlobalSettings().compose(processApiCallDefault(getContext().getString(Strings.operation_get_global_settings), globalSettingsResult -> globalSettingsResult.flatMap(globalSettings -> {
           return createService(GrammarApiService.class).getLearningModeSettings().compose(mapApiResult("Get user settings", learningModeSettings -> {
               // The result starts as a copy of the global settings. Its lastModified is replaced
               // by the profile's date, and the learning mode in its user settings by the one just
               // fetched.
               LearningSettings.LearningSettingsBuilder builder = new LearningSettings.LearningSettingsBuilder(globalSettings);
               builder.setLastModified(getWatchVersion(profileData));
               UserSettings.Builder userSettings = new  UserSettings.Builder(globalSettings.userSettings);
               userSettings.setLearningModeSettings(learningModeSettings);
               return builder.setUserSettings(userSettings.build()).build();
            }));
        })));
    }

    @Override
    protected LearningSettings normalizeSettings(LearningSettings in) {
        // Seeds the builders with LearningSettings.DEFAULT and takes only the learning-mode
        // settings from the input, so no other value of the input, lastModified included, is
        // carried over.
        VoiceLessonSettings.VoiceLessonSettingsBuilder<LearningSettings.LearningSettingsBuilder, LearningSettings, LearningSettings> builder = new LearningSettings.LearningSettingsBuilder(LearningSettings.DEFAULT);
        UserSettings.Builder userSettings = new  UserSettings.Builder(LearningSettings.DEFAULT.userSettings);
        userSettings.setLearningModeSettings(in.userSettings.learningModeSettings);
        return builder.setUserSettings(userSettings.build()).build();
    }

    @Override
    protected ZonedDateTime getSettingsVersion(LearningSettings o) {
        return o.lastModified;
    }
}
