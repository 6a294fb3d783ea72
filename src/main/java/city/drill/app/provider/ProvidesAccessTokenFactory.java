package city.drill.app.provider;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the access token g_2<String> from AccessTokenModule, which reads the "access_token"
 * key from the i_2 fetched on each get().
 */
public final class ProvidesAccessTokenFactory implements c<g_2<String>> {
  private final AccessTokenModule module;

  private final a<i_2> preferenceManagerProvider;

  public ProvidesAccessTokenFactory(AccessTokenModule module,
      a<i_2> preferenceManagerProvider) {
    this.module = module;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public g_2<String> get() {
    return provideAccessTokenValue(module, preferenceManagerProvider.get());
  }

  public static ProvidesAccessTokenFactory create(AccessTokenModule module,
      a<i_2> preferenceManagerProvider) {
    return new ProvidesAccessTokenFactory(module, preferenceManagerProvider);
  }

  public static g_2<String> provideAccessTokenValue(AccessTokenModule instance,
      i_2 preferenceManager) {
    // e_2.c rejects a null from provideAccessToken with the non-@Nullable message.
    return e_2.c(instance.provideAccessToken(preferenceManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
