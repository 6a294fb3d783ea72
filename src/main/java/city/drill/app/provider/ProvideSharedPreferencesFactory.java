/*
 * Supplies SharedPreferences: get() resolves the Application from its provider and calls
 * AppModule.provideSharedPreferences, which opens the "app" file in MODE_PRIVATE.
 */
package city.drill.app.provider;

import android.app.Application;
import android.content.SharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ProvideSharedPreferencesFactory implements c<SharedPreferences> {
  private final AppModule module;

  private final a<Application> provider;

  public ProvideSharedPreferencesFactory(AppModule module, a<Application> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideSharedPreferencesFactory create(AppModule module,
      a<Application> provider) {
    return new ProvideSharedPreferencesFactory(module, provider);
  }

  /**
   * Calls the module's provideSharedPreferences despite the different name; each call asks the
   * Application for the file again.
   */
  public static SharedPreferences provideSharedPreferencesInstance(AppModule instance,
      Application provider) {
    SharedPreferences result = instance.provideSharedPreferences(provider);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferencesInstance(module, provider.get());
  }
}
