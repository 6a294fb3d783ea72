/*
 * Provides the standalone flag. get() passes the Context from its provider to GrammarModule, which
 * reads the activity meta-data again on each call. A failed lookup surfaces from get() as a
 * RuntimeException.
 */
package city.drill.app.grammar.main.ui.fragment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideStandaloneFactory implements Factory<Boolean> {
  private final GrammarModule module;

  private final Provider<Context> provider;

  public ProvideStandaloneFactory(GrammarModule module, Provider<Context> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideStandaloneFactory create(GrammarModule module,
      Provider<Context> provider) {
    return new ProvideStandaloneFactory(module, provider);
  }

  /**
   * No null check is needed because the binding returns a primitive boolean.
   */
  public static boolean provideStandalone(GrammarModule instance, Context context) {
    return instance.provideStandalone(context);
  }

  @Override
  public Boolean get() {
    // The primitive result is autoboxed to satisfy Factory<Boolean>.
    return provideStandalone(module, provider.get());
  }
}
