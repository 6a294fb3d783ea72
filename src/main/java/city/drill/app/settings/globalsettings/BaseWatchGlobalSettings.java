/*
 * Reconciles the stored global settings with the settings version each requested profile reports.
 * For every ProfileData request it fetches the current settings over the bus and compares three
 * versions: the stored one, the one after normalizeSettings, and the profile's watch version. It
 * then keeps the settings, fetches them anew with fetchWatchSettings, or keeps the later of stored
 * and normalized. If that yields a different object, it is sent as a non-local
 * UpdateGlobalSettings before the profile and result go to the data observer.
 */
package city.drill.app.settings.globalsettings;

import android.content.Context;

import city.drill.app.actions.PromptId;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.lesson.model.SettingsFactory;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.settings.globalsettings.events.GetCurrentGlobalSettings;
import city.drill.app.settings.globalsettings.events.UpdateGlobalSettings;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import timber.log.Timber;

public abstract class BaseWatchGlobalSettings<GLOBAL_SETTINGS extends SettingsFactory>
    extends ApiBackedViewModel<ProfileData, GLOBAL_SETTINGS> {
  public BaseWatchGlobalSettings(ApiRegistry registry, Moshi gson,
      KeyedCrypto keyedCrypto, @ForApplication Context context) {
    super(registry, gson, keyedCrypto, context);
    bindActions();
  }

  protected abstract GLOBAL_SETTINGS normalizeSettings(
      GLOBAL_SETTINGS settings);

  protected abstract org.threeten.bp.ZonedDateTime getSettingsVersion(GLOBAL_SETTINGS settings);

  protected abstract org.threeten.bp.ZonedDateTime getWatchVersion(ProfileData profile);

  protected abstract Single<Result2<GLOBAL_SETTINGS>> fetchWatchSettings(ProfileData profile);

  private void bindActions() {
    addDisposable(requests().onBackpressureBuffer()
        .flatMapSingle(profile -> request(new GetCurrentGlobalSettings<GLOBAL_SETTINGS>()).observeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap(settings -> {
              // The profile may carry no watch version; then only normalization can change the
              // settings.
              boolean hasWatchVersion = getWatchVersion(profile) != null;

              GLOBAL_SETTINGS normalized = normalizeSettings(settings);
              // Kept as-is when the watch version, if any, equals the stored one and normalizing
              // does not move the version later; for example stored 10:00, watch 10:00, normalized
              // 10:00.
              if ((!hasWatchVersion || getWatchVersion(profile)
                  .equals(getSettingsVersion(settings)))
                  && !getSettingsVersion(normalized)
                  .isAfter(getSettingsVersion(settings))) {
                return Single.just(Result2.success(settings));
              } else {
                Single<Result2<GLOBAL_SETTINGS>> result;

                // For example stored 09:00, normalized 09:00 and watch 10:00 fetches from the
                // watch, while watch 08:00 keeps the stored copy and logs a warning.
                if (hasWatchVersion && getSettingsVersion(normalized)
                    .isBefore(getWatchVersion(profile))) {
                  result = fetchWatchSettings(profile);
                } else {
                  result = Single.just(getSettingsVersion(normalized)
                      .isAfter(getSettingsVersion(settings)) ? normalized : settings)
                      .doOnSuccess(current -> Timber.w(
                          "Watch global settings are outdated: expected after %s, got %s",
                          getSettingsVersion(current),
                          hasWatchVersion ? getWatchVersion(profile) : null))
                      .map(Result2::success);
                }

                return result.flatMap(loaded -> {
                  // Compares by reference: only a different instance triggers the update, and
                  // localUpdate false makes LearningProgramSettingsItem rebuild its cached
                  // program.
                  if (loaded.isOk() && loaded.getData() != settings) {
                    return request(new UpdateGlobalSettings<>(loaded.getData(), false)).ignoreElement()
                        .andThen(Single.just(loaded));
                  } else {
                    return Single.just(loaded);
                  }
                });
              }
            })
            .map(r -> Pair.of(profile, r)))
        .subscribe(dataObserver()));
  }

  @Override public Single<Result2<GLOBAL_SETTINGS>> loadData3(ProfileData param) {
    return load(param, MessageAccessor.getMessage(
        PromptId.STATUS_LOADING_GLOBAL_SETTINGS));
  }
}
