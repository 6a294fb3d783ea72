/*
 * Builds a KeyedCrypto by taking a Context from the provider field and passing it to
 * AppModule.provideAppContext. get() repeats both steps on every call and keeps no result. The
 * static method lets callers that already hold a Context skip the provider.
 */
package city.drill.app.provider;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ProvideAppContextFactory implements c<KeyedCrypto> {
  private final AppModule module;

  private final a<Context> provider;

  public ProvideAppContextFactory(AppModule module, a<Context> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideAppContextFactory create(AppModule module, a<Context> provider) {
    return new ProvideAppContextFactory(module, provider);
  }

  public static KeyedCrypto provideAppContext(AppModule instance, Context provider) {
    KeyedCrypto result = instance.provideAppContext(provider);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public KeyedCrypto get() {
    return provideAppContext(module, provider.get());
  }
}
