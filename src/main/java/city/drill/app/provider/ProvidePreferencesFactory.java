/*
 * Supplies RxSharedPreferences: get() resolves a SharedPreferences from its provider and passes it
 * to AppModule.providePreferencesStore, which wraps it with RxSharedPreferences.create.
 */
package city.drill.app.provider;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ProvidePreferencesFactory implements c<RxSharedPreferences> {
  private final AppModule module;

  private final a<SharedPreferences> provider;

  public ProvidePreferencesFactory(AppModule module, a<SharedPreferences> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvidePreferencesFactory create(AppModule module,
      a<SharedPreferences> provider) {
    return new ProvidePreferencesFactory(module, provider);
  }

  /**
   * Calls the module's providePreferencesStore despite the different name; callers that already
   * hold SharedPreferences use it instead of get().
   */
  public static RxSharedPreferences providePreferences(AppModule instance,
      SharedPreferences provider) {
    RxSharedPreferences result = instance.providePreferencesStore(provider);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public RxSharedPreferences get() {
    return providePreferences(module, provider.get());
  }
}
