/*
 * Builds a new ShellTariffPresenter on every get from five providers: the purchase view model, the
 * API registry, Moshi, crypto and the application context. No instance is cached here.
 */
package city.drill.app.shellapp.payment.tariff.ui.presenter;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ShellTariffPresenterFactory implements Factory<ShellTariffPresenter> {
    private final Provider<Context> contextProvider;
    private final Provider<KeyedCrypto> cryptoProvider;
    private final Provider<Moshi> schedulerProvider;
    private final Provider<ApiRegistry> serviceProvider;
    private final Provider<BasePurchaseViewModel> viewProvider;

    /**
     * Parameter order matches the presenter's constructor, with the view model first. The fields
     * are laid out alphabetically instead, so match by name when editing.
     */
    public ShellTariffPresenterFactory(Provider<BasePurchaseViewModel> viewProvider, Provider<ApiRegistry> serviceProvider, Provider<Moshi> schedulerProvider, Provider<KeyedCrypto> cryptoProvider, Provider<Context> contextProvider) {
        this.viewProvider = viewProvider;
        this.serviceProvider = serviceProvider;
        this.schedulerProvider = schedulerProvider;
        this.cryptoProvider = cryptoProvider;
        this.contextProvider = contextProvider;
    }

    public static ShellTariffPresenterFactory create(Provider<BasePurchaseViewModel> viewProvider, Provider<ApiRegistry> serviceProvider, Provider<Moshi> schedulerProvider, Provider<KeyedCrypto> cryptoProvider, Provider<Context> contextProvider) {
        return new ShellTariffPresenterFactory(viewProvider, serviceProvider, schedulerProvider, cryptoProvider, contextProvider);
    }

    @Override
    public ShellTariffPresenter get() {
        // Each call pulls one value from every provider in constructor order. The view model
        // handed in is whatever its provider yields at that moment.
        return new ShellTariffPresenter(this.viewProvider.get(), this.serviceProvider.get(), this.schedulerProvider.get(), this.cryptoProvider.get(), this.contextProvider.get());
    }
}
