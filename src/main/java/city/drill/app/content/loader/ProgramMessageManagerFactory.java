/*
 * Builds ProgramMessageManager instances from four held supplier objects. Each get() reads the
 * current value of each supplier and passes them to the package-private constructor in order.
 */
package city.drill.app.content.loader;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import com.f2prateek.rx.preferences.Preference;
import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class ProgramMessageManagerFactory implements c<ProgramMessageManager> {
  private final a<Moshi> appProvider;
  private final a<KeyedCrypto> utilProvider;
  private final a<Preference<String>> languageProvider;
  private final a<Context> contextProvider;

  public ProgramMessageManagerFactory(a<Moshi> appProvider, a<KeyedCrypto> utilProvider,
      a<Preference<String>> languageProvider, a<Context> contextProvider) {
    this.appProvider = appProvider;
    this.utilProvider = utilProvider;
    this.languageProvider = languageProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProgramMessageManager get() {
    // Every call constructs a new manager, which loads messages synchronously during construction.
    return new ProgramMessageManager(appProvider.get(), utilProvider.get(), languageProvider.get(), contextProvider.get());
  }

  public static ProgramMessageManagerFactory create(a<Moshi> appProvider,
      a<KeyedCrypto> utilProvider, a<Preference<String>> languageProvider,
      a<Context> contextProvider) {
    // Same as calling the constructor; it only offers a static entry point.
    return new ProgramMessageManagerFactory(appProvider, utilProvider, languageProvider, contextProvider);
  }
}
