package city.drill.app.provider;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the RxSharedPreferences preference wrapper built by SettingsModule.providePreferenceManager around
 * the SharedPreferences taken from its provider on each call.
 */
public final class ProvidesSharedPrefsFactory implements c<RxSharedPreferences> {
  private final SettingsModule module;

  private final a<SharedPreferences> sharedPreferencesProvider;

  public ProvidesSharedPrefsFactory(SettingsModule module,
      a<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public RxSharedPreferences get() {
    return provideSharedPrefs(module, sharedPreferencesProvider.get());
  }

  public static ProvidesSharedPrefsFactory create(SettingsModule module,
      a<SharedPreferences> sharedPreferencesProvider) {
    return new ProvidesSharedPrefsFactory(module, sharedPreferencesProvider);
  }

  public static RxSharedPreferences provideSharedPrefs(SettingsModule instance,
      SharedPreferences sharedPreferences) {
    // A null RxSharedPreferences from the module is turned into a failure by e_2.c here.
    return e_2.c(instance.providePreferenceManager(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
