/*
 * Builds LearningModeStore objects from four fields of type a, holding the repository, Moshi,
 * crypto and context arguments, and implements c for that type. Each get call reads every field
 * and constructs a new store, so this class keeps no instance. create is a static shortcut for the
 * constructor.
 */
package city.drill.app.learning.mode.settings;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class LearningModeStore_Factory implements c<LearningModeStore> {
  private final a<LearningModeRepository> repositoryProvider;

  private final a<Moshi> converterProvider;

  private final a<KeyedCrypto> cryptoProvider;

  private final a<Context> contextProvider;

  public LearningModeStore_Factory(a<LearningModeRepository> repositoryProvider,
      a<Moshi> converterProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.converterProvider = converterProvider;
    this.cryptoProvider = cryptoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LearningModeStore get() {
    // Arguments must match the store constructor's order: repository, Moshi, crypto, context.
    return new LearningModeStore(
        repositoryProvider.get(),
        converterProvider.get(),
        cryptoProvider.get(),
        contextProvider.get());
  }

  public static LearningModeStore_Factory create(a<LearningModeRepository> repositoryProvider,
      a<Moshi> converterProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
    return new LearningModeStore_Factory(repositoryProvider, converterProvider, cryptoProvider, contextProvider);
  }
}
