/*
 * Builds a new ShellPurchaseManager on every get by pulling one value from each of its five
 * providers. It caches nothing itself, and the fields only hold the providers until get is called.
 */
package city.drill.app.shellapp.payment.purchase.data.manager;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ShellPurchaseManagerFactory implements Factory<ShellPurchaseManager> {
    private final Provider<RxBilling> billingProvider;
    private final Provider<Context> contextProvider;
    private final Provider<KeyedCrypto> cryptoProvider;
    private final Provider<Moshi> schedulerProvider;
    private final Provider<ApiRegistry> serviceProvider;

    /**
     * Parameters come in constructor order (billing, registry, Moshi, crypto, context), not in the
     * field order above. Keep create, this constructor and the manager's constructor in step when
     * adding a dependency.
     */
    public ShellPurchaseManagerFactory(Provider<RxBilling> billingProvider, Provider<ApiRegistry> serviceProvider, Provider<Moshi> schedulerProvider, Provider<KeyedCrypto> cryptoProvider, Provider<Context> contextProvider) {
        this.billingProvider = billingProvider;
        this.serviceProvider = serviceProvider;
        this.schedulerProvider = schedulerProvider;
        this.cryptoProvider = cryptoProvider;
        this.contextProvider = contextProvider;
    }

    public static ShellPurchaseManagerFactory create(Provider<RxBilling> billingProvider, Provider<ApiRegistry> serviceProvider, Provider<Moshi> schedulerProvider, Provider<KeyedCrypto> cryptoProvider, Provider<Context> contextProvider) {
        return new ShellPurchaseManagerFactory(billingProvider, serviceProvider, schedulerProvider, cryptoProvider, contextProvider);
    }

    @Override
    public ShellPurchaseManager get() {
        // Each provider is queried once per call, in the manager's argument order. If a provider
        // hands out fresh objects, each manager gets its own.
        return new ShellPurchaseManager(this.billingProvider.get(), this.serviceProvider.get(), this.schedulerProvider.get(), this.cryptoProvider.get(), this.contextProvider.get());
    }
}
