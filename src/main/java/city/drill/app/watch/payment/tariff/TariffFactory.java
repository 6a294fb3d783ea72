/*
 * Dagger factory that builds a TariffManager from five providers. Each get() resolves every
 * provider, including the one for a BasePurchaseViewModel, and constructs a new manager.
 */
package city.drill.app.watch.payment.tariff;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class TariffFactory implements Factory<TariffManager> {
    /**
     * Supplies the purchase view model passed as TariffManager's first argument, purchaseApi.
     */
    private final Provider<BasePurchaseViewModel> apiProvider;
    private final Provider<ApiRegistry> sessionProvider;
    private final Provider<Moshi> paymentProvider;
    /**
     * Field names do not match their types: this one supplies KeyedCrypto, and paymentProvider
     * supplies Moshi.
     */
    private final Provider<KeyedCrypto> schedulerProvider;
    private final Provider<android.content.Context> contextProvider;

    public TariffFactory(Provider<BasePurchaseViewModel> apiProvider, Provider<ApiRegistry> sessionProvider,
                         Provider<Moshi> paymentProvider, Provider<KeyedCrypto> schedulerProvider, Provider<Context> contextProvider) {

        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
        this.paymentProvider = paymentProvider;
        this.schedulerProvider = schedulerProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static twin of the constructor for generated component code; it takes the providers in the
     * same order.
     */
    public static TariffFactory create(Provider<BasePurchaseViewModel> apiProvider, Provider<ApiRegistry> sessionProvider,
                                       Provider<Moshi> paymentProvider, Provider<KeyedCrypto> schedulerProvider, Provider<Context> contextProvider) {

        return new TariffFactory(apiProvider, sessionProvider, paymentProvider, schedulerProvider, contextProvider);
    }

    @Override
    public TariffManager get() {
        // Whether several tariff managers share one purchase view model depends entirely on how
        // apiProvider is bound, since it is resolved on each call.
        return new TariffManager(apiProvider.get(), sessionProvider.get(),
                paymentProvider.get(), schedulerProvider.get(), contextProvider.get());
    }
}
