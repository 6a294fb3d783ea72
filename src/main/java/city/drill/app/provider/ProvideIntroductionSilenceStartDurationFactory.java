/*
 * Supplies the introduction silence-start Preference<Integer>: get() resolves RxSharedPreferences
 * from its provider and calls AppModule.provideIntroductionSilenceStartDuration, which reads
 * "introduction_silence_start_duration" with default 5000.
 */
package city.drill.app.provider;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ProvideIntroductionSilenceStartDurationFactory implements c<Preference<Integer>> {
  private final AppModule module;

  private final a<RxSharedPreferences> provider;

  public ProvideIntroductionSilenceStartDurationFactory(AppModule module, a<RxSharedPreferences> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideIntroductionSilenceStartDurationFactory create(AppModule module,
      a<RxSharedPreferences> provider) {
    return new ProvideIntroductionSilenceStartDurationFactory(module, provider);
  }

  /**
   * Holds no cached result, so every get() reaches the module method again with a newly resolved
   * store.
   */
  public static Preference<Integer> provideIntroductionSilenceStartDuration(AppModule instance,
      RxSharedPreferences provider) {
    Preference<Integer> result = instance.provideIntroductionSilenceStartDuration(provider);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public Preference<Integer> get() {
    return provideIntroductionSilenceStartDuration(module, provider.get());
  }
}
