/*
 * Keeps the words mode's learning settings in step with the server through BaseWatchGlobalSettings
 * over LearningSettings. The profile's wordsData.globalSettingsDate serves as the watched version,
 * and each LearningSettings exposes its lastModified as its own version. Fetching chains two
 * requests, global settings first and then the learning-mode user settings, and merges them into
 * one LearningSettings stamped with the profile's date. normalizeSettings reduces any settings
 * object to the defaults plus its learning-mode settings.
 */
package city.drill.app.wordsmode.impl.settings.global.data.sync;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.lesson.main.data.api.lesson.VoiceLessonSettings;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.words.main.data.api.WordsApiService;
import city.drill.app.words.main.data.api.model.WordsProfileDataExtra;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import org.threeten.bp.ZonedDateTime;

@RetainedFragmentScope
public class SettingsSyncer extends BaseWatchGlobalSettings<LearningSettings> {

    public SettingsSyncer(ApiRegistry apiRegistry,
                      Moshi gson, KeyedCrypto util,
                      @ForApplication Context context) {
        super(apiRegistry, gson, util, context);
    }

    @Override
    protected ZonedDateTime getWatchVersion(ProfileData data) {
        // A profile without words data yields a null version, as does words data whose date is
        // unset.
        WordsProfileDataExtra wordsData = data.wordsData;
        return wordsData == null ? null :
                wordsData
                        .globalSettingsDate;
    }

    /**
     * The first request is wrapped by processApiCallDefault under a localized operation name. The
     * second is built inside globalsResult.flatMap, which is how it gets the parsed global
     * settings as globals. The inner request's outcome is mapped with mapApiResult under the label
     * "Get user settings".
     */
    @Override
    protected Single<Result2<LearningSettings>>
            fetchWatchSettings(ProfileData profileData) {
        //noinspection CodeBlock2Expr
        return createService(WordsApiService.class)
                .getGlobalSettings()
                .compose(processApiCallDefault(
                        getContext().getString(Strings.operation_get_global_settings),
                globalsResult -> globalsResult.flatMap(
                        (LearningSettings globals) -> {
                            return createService(WordsApiService.class)
                                    .getLearningModeSettings()
                                    .compose(mapApiResult("Get user settings",
                                            usersData -> {
                                                // The builder starts from the fetched globals, so
                                                // every field not set below keeps its server value.
                                                LearningSettings.LearningSettingsBuilder lsb =
                                                        new LearningSettings.LearningSettingsBuilder(globals);
                                                // The version comes from the profile, not from the
                                                // response. For example, a profile dated T produces
                                                // settings whose getSettingsVersion returns T, or
                                                // null if the profile has no words data.
                                                lsb.setLastModified(getWatchVersion(profileData));
                                                // Copies the global user settings so that only the
                                                // learning-mode part is replaced by the second
                                                // response.
                                                UserSettings.Builder usb = new UserSettings.Builder(globals.userSettings);
                                                usb.setLearningModeSettings(usersData);
                                                return lsb.setUserSettings(usb.build())
                                                        .build();
                                            }));
                        }
                )));
    }

    @Override
    protected LearningSettings normalizeSettings(LearningSettings input) {
        // defaults, keeping only the learning mode settings of the input
        VoiceLessonSettings.VoiceLessonSettingsBuilder<LearningSettings.LearningSettingsBuilder, LearningSettings, LearningSettings> lsb =
                new LearningSettings.LearningSettingsBuilder(LearningSettings.DEFAULT);
        // The lastModified stays whatever DEFAULT holds and is not taken from the input. The input
        // and its userSettings must be non-null, since both are dereferenced.
        UserSettings dus = LearningSettings.DEFAULT.userSettings;
        UserSettings.Builder usb = new UserSettings.Builder(dus);
        usb.setLearningModeSettings(input.userSettings.learningModeSettings);

        return lsb.setUserSettings(usb.build()).build();
    }

    @Override
    protected ZonedDateTime getSettingsVersion(LearningSettings data) {
        // This may be null, for example for settings fetched from a profile with no words data.
        return data.lastModified;
    }
}
