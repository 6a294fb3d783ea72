/*
 * Builds LearningModeRepository objects from four fields of type a, one for each constructor
 * argument, and implements c for that type. Each get call reads a value from every field and
 * constructs a new repository, so this class keeps no instance of its own. create is a static
 * shortcut for the constructor.
 */
package city.drill.app.learning.mode.settings;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class LearningModeRepository_Factory implements c<LearningModeRepository> {
  private final a<AppPart> partProvider;

  private final a<Moshi> converterProvider;

  private final a<KeyedCrypto> cryptoProvider;

  private final a<Context> contextProvider;

  public LearningModeRepository_Factory(a<AppPart> partProvider, a<Moshi> converterProvider,
      a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
    this.partProvider = partProvider;
    this.converterProvider = converterProvider;
    this.cryptoProvider = cryptoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LearningModeRepository get() {
    // Arguments must stay in the repository constructor's order: part, Moshi, crypto, context.
    return new LearningModeRepository(
        partProvider.get(),
        converterProvider.get(),
        cryptoProvider.get(),
        contextProvider.get());
  }

  public static LearningModeRepository_Factory create(a<AppPart> partProvider,
      a<Moshi> converterProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
    return new LearningModeRepository_Factory(partProvider, converterProvider, cryptoProvider, contextProvider);
  }
}
