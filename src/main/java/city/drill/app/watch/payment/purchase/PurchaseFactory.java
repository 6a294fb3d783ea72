/*
 * Dagger factory that builds a PurchaseManager from five providers. Each get() resolves every
 * provider and constructs a new manager, so any sharing of instances must come from how the
 * component wraps this factory.
 */
package city.drill.app.watch.payment.purchase;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class PurchaseFactory implements Factory<PurchaseManager> {
    private final Provider<RxBilling> billingProvider;
    private final Provider<ApiRegistry> sessionProvider;
    private final Provider<Moshi> paymentProvider;
    /**
     * Despite the field names, the providers supply billing, API registry, Moshi, KeyedCrypto and
     * Context in that order.
     */
    private final Provider<KeyedCrypto> schedulerProvider;
    private final Provider<Context> contextProvider;

    public PurchaseFactory(Provider<RxBilling> billingProvider, Provider<ApiRegistry> sessionProvider, Provider<Moshi> paymentProvider, Provider<KeyedCrypto> schedulerProvider, Provider<Context> contextProvider) {
        this.billingProvider = billingProvider;
        this.sessionProvider = sessionProvider;
        this.paymentProvider = paymentProvider;
        this.schedulerProvider = schedulerProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static twin of the constructor for generated component code; it takes the providers in the
     * same order.
     */
    public static PurchaseFactory create(Provider<RxBilling> billingProvider, Provider<ApiRegistry> sessionProvider, Provider<Moshi> paymentProvider, Provider<KeyedCrypto> schedulerProvider, Provider<Context> contextProvider) {
        return new PurchaseFactory(billingProvider, sessionProvider, paymentProvider, schedulerProvider, contextProvider);
    }

    @Override
    public PurchaseManager get() {
        // Each provider is resolved on every call, so whether billing, registry or crypto objects
        // are shared between managers depends on how those providers are bound.
        return new PurchaseManager(billingProvider.get(), sessionProvider.get(),
                paymentProvider.get(), schedulerProvider.get(), contextProvider.get());
    }
}
