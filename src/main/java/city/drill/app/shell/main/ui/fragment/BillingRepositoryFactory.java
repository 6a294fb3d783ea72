/*
 * Builds the shell's purchase view model by delegating to
 * ShellStateModule.provideBillingRepository. get() calls get() on each of the five held
 * references, in the order billing, API registry, Moshi, crypto, context. It hands the values to
 * the static provideBillingRepository, which forwards them to the module and passes the result,
 * with the null-return message, through e_2.c. Callers that already hold the five values can call
 * the static method directly and skip the held references.
 */
package city.drill.app.shell.main.ui.fragment;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class BillingRepositoryFactory implements c<BasePurchaseViewModel> {
    private final ShellStateModule module;

    private final a<RxBilling> billingProvider;

    private final a<ApiRegistry> dependencyProvider;

    private final a<Moshi> clientProvider;

    private final a<KeyedCrypto> settingsProvider;

    private final a<Context> contextProvider;

    public BillingRepositoryFactory(
            ShellStateModule module,
            a<RxBilling> billingProvider,
            a<ApiRegistry> dependencyProvider,
            a<Moshi> clientProvider,
            a<KeyedCrypto> settingsProvider,
            a<Context> contextProvider) {
        this.module = module;
        this.billingProvider = billingProvider;
        this.dependencyProvider = dependencyProvider;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * create only stores the six arguments; none of the held references is read until get() runs.
     */
    public static BillingRepositoryFactory create(
            ShellStateModule module,
            a<RxBilling> billingProvider,
            a<ApiRegistry> dependencyProvider,
            a<Moshi> clientProvider,
            a<KeyedCrypto> settingsProvider,
            a<Context> contextProvider) {
        return new BillingRepositoryFactory(
                module,
                billingProvider,
                dependencyProvider,
                clientProvider,
                settingsProvider,
                contextProvider);
    }

    /**
     * The arguments pass straight through in this order, which must match the module method's
     * parameter list. The module builds a ShellPurchaseManager from them.
     */
    public static BasePurchaseViewModel provideBillingRepository(
            ShellStateModule module,
            RxBilling billing,
            ApiRegistry dependency,
            Moshi client,
            KeyedCrypto settings,
            Context context) {
        return e_2.c(
                module.provideBillingRepository(billing, dependency, client, settings, context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BasePurchaseViewModel get() {
        return provideBillingRepository(
                module,
                billingProvider.get(),
                dependencyProvider.get(),
                clientProvider.get(),
                settingsProvider.get(),
                contextProvider.get());
    }
}
