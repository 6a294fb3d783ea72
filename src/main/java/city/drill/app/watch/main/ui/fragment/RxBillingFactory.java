/*
 * Supplies RxBilling to the dependency graph. It passes a Context from the injected provider into
 * WatchStateModule.provideBilling. The provider is only read inside get(), and nothing is cached
 * here, so each get() asks the module again.
 */
package city.drill.app.watch.main.ui.fragment;

import android.content.Context;

import city.drill.app.general.payment.billing.data.model.util.RxBilling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RxBillingFactory implements Factory<RxBilling> {
    private final WatchStateModule module;
    private final Provider<Context> contextProvider;

    public RxBillingFactory(WatchStateModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static RxBillingFactory create(WatchStateModule module, Provider<Context> contextProvider) {
        return new RxBillingFactory(module, contextProvider);
    }

    public static RxBilling provideRxBilling(WatchStateModule module, Context context) {
        // If the module returns null, checkNotNull throws a NullPointerException with this message
        // instead of injecting null.
        return Preconditions.checkNotNull(module.provideBilling(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RxBilling get() {
        return provideRxBilling(this.module, this.contextProvider.get());
    }
}
