/*
 * Supplies the introduction silence-end Preference<Integer>: get() resolves RxSharedPreferences
 * from its provider and calls AppModule.provideIntroductionSilenceEndDuration, which reads
 * "introduction_silence_end_duration" with default 2000.
 */
package city.drill.app.provider;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ProvideIntroductionSilenceEndDurationFactory implements c<Preference<Integer>> {
  private final AppModule module;

  private final a<RxSharedPreferences> provider;

  public ProvideIntroductionSilenceEndDurationFactory(AppModule module, a<RxSharedPreferences> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideIntroductionSilenceEndDurationFactory create(AppModule module,
      a<RxSharedPreferences> provider) {
    return new ProvideIntroductionSilenceEndDurationFactory(module, provider);
  }

  /**
   * Holds no cached result, so every get() reaches the module method again with a newly resolved
   * store.
   */
  public static Preference<Integer> provideIntroductionSilenceEndDuration(AppModule instance,
      RxSharedPreferences provider) {
    Preference<Integer> result = instance.provideIntroductionSilenceEndDuration(provider);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public Preference<Integer> get() {
    return provideIntroductionSilenceEndDuration(module, provider.get());
  }
}
