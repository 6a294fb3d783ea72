/*
 * Produces a string preference by calling ExternalModule.provideAccessToken with an
 * RxSharedPreferences resolved on each get(). The static provideLabel does the module call and
 * passes the result, with a fixed message, through e_2.c. Despite the similar module method name,
 * this path goes through ExternalModule rather than AccessTokenModule and uses the rx.preferences
 * types, not preferences2.
 */
package city.drill.app.provider;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for an Preference<String> that ExternalModule.provideAccessToken builds from the RxSharedPreferences
 * dependency, fetched per call.
 */
public final class ProvidesLabelFactory implements c<Preference<String>> {
  private final ExternalModule module;

  private final a<RxSharedPreferences> labelProvider;

  public ProvidesLabelFactory(ExternalModule module, a<RxSharedPreferences> labelProvider) {
    this.module = module;
    this.labelProvider = labelProvider;
  }

  @Override
  public Preference<String> get() {
    return provideLabel(module, labelProvider.get());
  }

  public static ProvidesLabelFactory create(ExternalModule module, a<RxSharedPreferences> labelProvider) {
    return new ProvidesLabelFactory(module, labelProvider);
  }

  public static Preference<String> provideLabel(ExternalModule instance, RxSharedPreferences label) {
    return e_2.c(instance.provideAccessToken(label), "Cannot return null from a non-@Nullable @Provides method");
  }
}
