/*
 * Dagger-style Factory that builds a PurchaseRepository on each get(). It reads one value from
 * each of five providers, beginning with the RxBilling client, and passes them to the constructor.
 * It keeps no instance, so each call yields a new repository. create is a static shorthand for the
 * constructor.
 */
package city.drill.app.payment.purchase.di;

import android.content.Context;

import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

/**
 * TariffsRepositoryFactory can obtain its BasePurchaseViewModel from this factory, since
 * PurchaseRepository extends that type.
 */
public final class PurchaseRepositoryFactory implements Factory<PurchaseRepository> {
  /**
   * Supplies the billing client, which only PurchaseRepository needs among the repositories built
   * in these files.
   */
  private final Provider<RxBilling> billingProvider;

  private final Provider<ApiRegistry> fragmentProvider;

  private final Provider<Moshi> yProvider;

  private final Provider<KeyedCrypto> keyedCryptoProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the providers; none is read until get().
   */
  public PurchaseRepositoryFactory(Provider<RxBilling> billingProvider,
      Provider<ApiRegistry> fragmentProvider, Provider<Moshi> yProvider,
      Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
    this.billingProvider = billingProvider;
    this.fragmentProvider = fragmentProvider;
    this.yProvider = yProvider;
    this.keyedCryptoProvider = keyedCryptoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PurchaseRepository get() {
    // Argument order must match the constructor: billing, registry, Moshi, crypto, then the
    // application context.
    return new PurchaseRepository(billingProvider.get(), fragmentProvider.get(), yProvider.get(), keyedCryptoProvider.get(), contextProvider.get());
  }

  /**
   * Static entry point used by generated wiring; it behaves exactly like the constructor.
   */
  public static PurchaseRepositoryFactory create(Provider<RxBilling> billingProvider,
      Provider<ApiRegistry> fragmentProvider, Provider<Moshi> yProvider,
      Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
    return new PurchaseRepositoryFactory(billingProvider, fragmentProvider, yProvider, keyedCryptoProvider, contextProvider);
  }
}
