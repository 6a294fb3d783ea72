/*
 * Supplies the watch feature's global settings by overriding four hooks of
 * BaseWatchGlobalSettings: the profile's watch version, a network fetch, a normalization step and
 * the version read back from settings. The fetch goes through WatchApiService, and each successful
 * result is rebuilt with its lastModified set to the profile's watch settings date. As a result,
 * settings fetched for a profile report, through getSettingsVersion, the same date that
 * getWatchVersion returned for that profile.
 */
package city.drill.app.watch.settings.loader;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import city.drill.app.Strings;
import city.drill.app.api.ApiRegistry;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.WatchApiService;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;
import city.drill.app.watch.main.data.api.lesson.WatchProfileDataExtra;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import org.threeten.bp.ZonedDateTime;

@RetainedFragmentScope
public class GlobalSettingsLoader extends BaseWatchGlobalSettings<GlobalSettings> {

    public GlobalSettingsLoader(final ApiRegistry apiRegistry,
                                final Moshi rxScheduler,
                                final KeyedCrypto crypto,
                                @ForApplication final Context appContext) {
        super(apiRegistry, rxScheduler, crypto, appContext);
    }

    @Override
    protected ZonedDateTime getWatchVersion(final ProfileData profile) {
        final WatchProfileDataExtra profileData = profile.watchData;
        // Returns null when the profile carries no watch data, otherwise its global settings date;
        // that null also becomes lastModified on settings fetched for such a profile.
        return profileData == null ? null : profileData.watchGlobalSettingsDate;
    }

    @CheckResult
    @Override
    protected Single<Result2<GlobalSettings>> fetchWatchSettings(final ProfileData profile) {
        // A service is created on every fetch, and the operation name string is read from
        // resources at call time before being handed to mapApiResult with the rebuild lambda.
        final WatchApiService apiService = createService(WatchApiService.class);
        return apiService.getGlobalSettings()
                .compose(mapApiResult(getContext().getString(Strings.operation_get_global_settings),
                        orig -> {
                            final GlobalSettings.Builder builder = new GlobalSettings.Builder(orig);
                            // Copies the server result through its builder but overwrites
                            // lastModified with the profile's date, so the stored version lines up
                            // with the profile version it was fetched under.
                            builder.setLastModified(getWatchVersion(profile));
                            return builder.build();
                        }));
    }

    @NonNull
    @Override
    protected GlobalSettings normalizeSettings(@NonNull final GlobalSettings source) {
        return GlobalSettings.DEFAULT;
    }

    @Override
    protected ZonedDateTime getSettingsVersion(@NonNull final GlobalSettings source) {
        return source.lastModified;
    }
}
