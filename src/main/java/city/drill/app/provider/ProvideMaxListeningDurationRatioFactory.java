/*
 * Supplies the Float preference for the maximum listening ratio: get() resolves
 * RxSharedPreferences from its provider and calls AppModule.provideMaxListeningDurationRatio,
 * which reads "max_listening_duration_ratio_f" with default 2.0F.
 */
package city.drill.app.provider;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ProvideMaxListeningDurationRatioFactory implements c<Preference<Float>> {
  private final AppModule module;

  private final a<RxSharedPreferences> provider;

  public ProvideMaxListeningDurationRatioFactory(AppModule module, a<RxSharedPreferences> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideMaxListeningDurationRatioFactory create(AppModule module,
      a<RxSharedPreferences> provider) {
    return new ProvideMaxListeningDurationRatioFactory(module, provider);
  }

  /**
   * Holds no cached result, so every get() reaches the module method again.
   */
  public static Preference<Float> provideMaxListeningDurationRatio(AppModule instance, RxSharedPreferences provider) {
    Preference<Float> result = instance.provideMaxListeningDurationRatio(provider);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public Preference<Float> get() {
    return provideMaxListeningDurationRatio(module, provider.get());
  }
}
