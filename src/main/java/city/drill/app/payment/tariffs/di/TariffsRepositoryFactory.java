/*
 * Dagger-style Factory that builds a TariffsRepository on each get() from five providers. The
 * first is a BasePurchaseViewModel provider, which PurchaseRepositoryFactory can fill because
 * PurchaseRepository extends that type. Every call reads each provider once and returns a new
 * repository. create is a static shorthand for the constructor.
 */
package city.drill.app.payment.tariffs.di;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class TariffsRepositoryFactory implements Factory<TariffsRepository> {
  /**
   * Supplies the BasePurchaseViewModel that is passed first to the repository and then on to
   * BaseTariffPresenter.
   */
  private final Provider<BasePurchaseViewModel> verifierProvider;

  private final Provider<ApiRegistry> fragmentProvider;

  private final Provider<Moshi> yProvider;

  private final Provider<KeyedCrypto> keyedCryptoProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the providers; nothing is resolved until get().
   */
  public TariffsRepositoryFactory(Provider<BasePurchaseViewModel> verifierProvider,
      Provider<ApiRegistry> fragmentProvider, Provider<Moshi> yProvider,
      Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
    this.verifierProvider = verifierProvider;
    this.fragmentProvider = fragmentProvider;
    this.yProvider = yProvider;
    this.keyedCryptoProvider = keyedCryptoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TariffsRepository get() {
    // Arguments follow the constructor order: purchase view model, registry, Moshi, crypto,
    // context.
    return new TariffsRepository(verifierProvider.get(), fragmentProvider.get(), yProvider.get(), keyedCryptoProvider.get(), contextProvider.get());
  }

  /**
   * Static entry point used by generated wiring; it behaves exactly like the constructor.
   */
  public static TariffsRepositoryFactory create(Provider<BasePurchaseViewModel> verifierProvider,
      Provider<ApiRegistry> fragmentProvider, Provider<Moshi> yProvider,
      Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
    return new TariffsRepositoryFactory(verifierProvider, fragmentProvider, yProvider, keyedCryptoProvider, contextProvider);
  }
}
