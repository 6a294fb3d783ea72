/*
 * Builds an RxBilling by passing the Context taken from contextProvider to
 * ReaderStateModule.provideRxBilling. The static provideBilling hands the module's result to e_2.c
 * together with a non-null message and returns what that call returns.
 */
package city.drill.app.books.main.ui.fragment;

import android.content.Context;

import city.drill.app.general.payment.billing.data.model.util.RxBilling;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ReaderStateBillingFactory implements c<RxBilling> {
    private final ReaderStateModule module;
    private final a<Context> contextProvider;

    public ReaderStateBillingFactory(ReaderStateModule module, a<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ReaderStateBillingFactory create(ReaderStateModule module, a<Context> contextProvider) {
        return new ReaderStateBillingFactory(module, contextProvider);
    }

    public static RxBilling provideBilling(ReaderStateModule instance, Context context) {
        return e_2.c(instance.provideRxBilling(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RxBilling get() {
        // Each get() looks up the Context again and calls the module again, so nothing is cached
        // here.
        return provideBilling(this.module, this.contextProvider.get());
    }
}
