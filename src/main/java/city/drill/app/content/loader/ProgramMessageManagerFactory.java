package city.drill.app.content.loader;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import f.c.a.a.f_2;
import f.g.a.y;

import g.c.c;

import k.a.a;

/**
 * Builds a ProgramMessageManager from four providers; each get() call creates a new instance, so
 * any single shared instance must come from the caller.
 */
public final class ProgramMessageManagerFactory implements c<ProgramMessageManager> {
  private final a<y> appProvider;
  private final a<KeyedCrypto> utilProvider;
  private final a<f_2<String>> languageProvider;
  private final a<Context> contextProvider;

  public ProgramMessageManagerFactory(a<y> appProvider, a<KeyedCrypto> utilProvider,
      a<f_2<String>> languageProvider, a<Context> contextProvider) {
    this.appProvider = appProvider;
    this.utilProvider = utilProvider;
    this.languageProvider = languageProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProgramMessageManager get() {
    return new ProgramMessageManager(appProvider.get(), utilProvider.get(), languageProvider.get(), contextProvider.get());
  }

  public static ProgramMessageManagerFactory create(a<y> appProvider,
      a<KeyedCrypto> utilProvider, a<f_2<String>> languageProvider,
      a<Context> contextProvider) {
    return new ProgramMessageManagerFactory(appProvider, utilProvider, languageProvider, contextProvider);
  }
}
