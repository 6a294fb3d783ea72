/*
 * Provides a second group of application dependencies: fixed false flags, an access-token
 * preference, an OkHttp client built from AppModule's shared builder, and a Picasso instance that
 * logs failed image loads.
 */
package city.drill.app.provider;

import android.app.Application;

import city.drill.app.di.qualifiers.AccessToken;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.InternalRelease;
import city.drill.app.cache.CacheInterceptor;

import com.squareup.picasso.Picasso;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import timber.log.Timber;

public class ExternalModule {
  /**
   * Hard-coded to false, so anything gated on the InternalRelease qualifier stays off.
   */
  @ApplicationScope
  @InternalRelease
  boolean isInternalRelease() {
    return false;
  }

  @ApplicationScope
  boolean isFeatureEnabled() {
    return false;
  }

  @AccessToken
  @ApplicationScope
  Preference<String> provideAccessToken(RxSharedPreferences settingsManager) {
    return settingsManager.getString("access_token");
  }

  /**
   * Builds straight from AppModule.createHttpClientBuilder, so this client gets the same "http"
   * cache and 10-second timeouts.
   */
  @ApplicationScope
  okhttp3.OkHttpClient provideOkHttpClient(Application application, CacheInterceptor cacheInterceptor) {
    return AppModule.createHttpClientBuilder(application).build();
  }

  @ApplicationScope
  Picasso providePicasso(Application application) {
    Picasso.Builder builder = new Picasso.Builder(application);
    builder.listener((picasso, uri, exception) -> {
      Timber.e(exception, "Failed to load image: %s", uri);
    });
    return builder.build();
  }
}
