/*
 * Builds the learning settings that the base watch class keeps in sync with the profile, by
 * fetching global settings from the write API and merging in the user's learning mode settings.
 * fetchWatchSettings makes two calls in sequence: the learning mode request is issued only inside
 * the flatMap over the global settings result. The merged object is stamped with the profile's
 * global settings date, so getSettingsVersion on a freshly fetched object returns the same value
 * getWatchVersion gave for that profile. normalizeSettings resets everything except the learning
 * mode settings to LessonSettingsLoader.defaultSettings.
 */
package city.drill.app.settings.retained;

import android.content.Context;

import city.drill.app.R;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.write.main.data.api.WriteApiService;
import city.drill.app.write.main.data.api.extra.WriteProfileDataExtra;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import org.threeten.bp.ZonedDateTime;

@RetainedFragmentScope
public class GlobalSettingsLoader extends BaseWatchGlobalSettings<LearningSettings> {
    public GlobalSettingsLoader(ApiRegistry repository, Moshi scheduler, KeyedCrypto util,
                                @ForApplication Context context) {
        super(repository, scheduler, util, context);
    }

    @Override
    protected ZonedDateTime getWatchVersion(ProfileData profile) {
        WriteProfileDataExtra writeData = profile.writeData;
        // A profile without write data yields a null version rather than failing; what a null
        // version leads to is decided by the base class.
        return writeData == null ? null : writeData.globalSettingsDate;
    }

    @Override
    protected Single<Result2<LearningSettings>> fetchWatchSettings(ProfileData profile) {
        // A new WriteApiService is created for each request; the operation label comes from a
        // string resource, while the inner step uses the fixed label "Get user settings".
        return createService(WriteApiService.class).getGlobalSettings()
                .compose(processApiCallDefault(getContext().getString(R.string.operation_get_global_settings),
                    apiResult -> apiResult.flatMap(globalSettings ->
                        // load the user's learning mode settings
                        createService(WriteApiService.class).getLearningModeSettings()
                                .compose(mapApiResult("Get user settings", userLearningSettings -> {
                                    // The builder starts from the fetched global settings, so
                                    // every field except lastModified and userSettings keeps its
                                    // server value.
                                    LearningSettings.LearningSettingsBuilder learningSettingsBuilder =
                                            new LearningSettings.LearningSettingsBuilder(globalSettings);

                                    // stamp the settings with the profile's global settings date
                                    learningSettingsBuilder.setLastModified(getWatchVersion(profile));

                                    // Copying globalSettings.userSettings first means only the
                                    // learning mode settings are replaced and all other user
                                    // settings come from the server.
                                    UserSettings.Builder userSettingsBuilder =
                                            new UserSettings.Builder(globalSettings.userSettings);

                                    userSettingsBuilder.setLearningModeSettings(userLearningSettings);

                                    // Combines the stamped global settings with the rebuilt user
                                    // settings into one immutable result.
                                    return learningSettingsBuilder.setUserSettings(userSettingsBuilder.build()).build();
                                })))));
    }

    /**
     * Only settings.userSettings.learningModeSettings survives; every other field, lastModified
     * included, is taken from defaultSettings, so settings.userSettings must not be null.
     */
    @Override
    protected LearningSettings normalizeSettings(LearningSettings settings) {
        // Start from the default settings and keep only the user's learning mode settings
        LearningSettings.LearningSettingsBuilder learningSettingsBuilder =
                new LearningSettings.LearningSettingsBuilder(LessonSettingsLoader.defaultSettings);

        UserSettings.Builder userSettingsBuilder = new UserSettings.Builder(
                LessonSettingsLoader.defaultSettings.userSettings);

        userSettingsBuilder.setLearningModeSettings(settings.userSettings.learningModeSettings);

        return learningSettingsBuilder.setUserSettings(userSettingsBuilder.build()).build();
    }

    @Override
    protected ZonedDateTime getSettingsVersion(LearningSettings settings) {
        // Reads back the date that fetchWatchSettings stamped via setLastModified.
        return settings.lastModified;
    }
}
