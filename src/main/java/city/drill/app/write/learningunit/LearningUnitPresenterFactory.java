/*
 * Builds LearningUnitPresenter instances for dependency injection. It holds one Provider for each
 * constructor argument and, on every get(), passes their current values to a new presenter in
 * constructor order.
 */
package city.drill.app.write.learningunit;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class LearningUnitPresenterFactory implements Factory<LearningUnitPresenter> {
  private final Provider<ApiRegistry> apiRegistryProvider;

  private final Provider<Moshi> alternativesContainerProvider;

  private final Provider<KeyedCrypto> keyedCryptoProvider;

  private final Provider<Context> appContextProvider;

  /**
   * Only stores the providers. Nothing is resolved at construction.
   */
  public LearningUnitPresenterFactory(
      Provider<ApiRegistry> apiRegistryProvider,
      Provider<Moshi> alternativesContainerProvider,
      Provider<KeyedCrypto> keyedCryptoProvider,
      Provider<Context> appContextProvider) {
    this.apiRegistryProvider = apiRegistryProvider;
    this.alternativesContainerProvider = alternativesContainerProvider;
    this.keyedCryptoProvider = keyedCryptoProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public LearningUnitPresenter get() {
    // The four slots all have different types, so a wrong order fails to compile. Every call
    // builds a new presenter.
    return new LearningUnitPresenter(
        apiRegistryProvider.get(),
        alternativesContainerProvider.get(),
        keyedCryptoProvider.get(),
        appContextProvider.get());
  }

  /**
   * Static shorthand for the constructor, taking the same providers in the same order.
   */
  public static LearningUnitPresenterFactory create(
      Provider<ApiRegistry> apiRegistryProvider,
      Provider<Moshi> alternativesContainerProvider,
      Provider<KeyedCrypto> keyedCryptoProvider,
      Provider<Context> appContextProvider) {
    return new LearningUnitPresenterFactory(
        apiRegistryProvider,
        alternativesContainerProvider,
        keyedCryptoProvider,
        appContextProvider);
  }
}
