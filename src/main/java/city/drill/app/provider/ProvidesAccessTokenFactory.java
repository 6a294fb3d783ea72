/*
 * Adapts AccessTokenModule's token preference to a factory that is invoked lazily. get() first
 * pulls the preferences wrapper from the stored provider and then hands both objects to the static
 * provideAccessTokenValue. That method calls the module and passes the result, with a fixed
 * message, through e_2.c. Callers that already hold a wrapper can use the static method directly
 * and bypass the provider.
 */
package city.drill.app.provider;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the access token Preference<String> from AccessTokenModule, which reads the "access_token"
 * key from the RxSharedPreferences fetched on each get().
 */
public final class ProvidesAccessTokenFactory implements c<Preference<String>> {
  private final AccessTokenModule module;

  private final a<RxSharedPreferences> preferenceManagerProvider;

  public ProvidesAccessTokenFactory(AccessTokenModule module,
      a<RxSharedPreferences> preferenceManagerProvider) {
    this.module = module;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public Preference<String> get() {
    // Nothing is cached, so every get() repeats the provider lookup and the module call.
    return provideAccessTokenValue(module, preferenceManagerProvider.get());
  }

  public static ProvidesAccessTokenFactory create(AccessTokenModule module,
      a<RxSharedPreferences> preferenceManagerProvider) {
    return new ProvidesAccessTokenFactory(module, preferenceManagerProvider);
  }

  public static Preference<String> provideAccessTokenValue(AccessTokenModule instance,
      RxSharedPreferences preferenceManager) {
    return e_2.c(instance.provideAccessToken(preferenceManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
