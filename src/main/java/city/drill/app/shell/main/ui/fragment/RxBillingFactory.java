/*
 * Supplies the shell's RxBilling. get() reads a Context from its held reference and hands it to
 * the static provideRxBilling, which calls ShellStateModule.provideRxBilling and passes the
 * result, with the null-return message, through e_2.c.
 */
package city.drill.app.shell.main.ui.fragment;

import android.content.Context;

import city.drill.app.general.payment.billing.data.model.util.RxBilling;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class RxBillingFactory implements c<RxBilling> {
    private final ShellStateModule module;

    private final a<Context> contextProvider;

    public RxBillingFactory(ShellStateModule module, a<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static RxBillingFactory create(ShellStateModule module, a<Context> contextProvider) {
        return new RxBillingFactory(module, contextProvider);
    }

    public static RxBilling provideRxBilling(ShellStateModule module, Context context) {
        return e_2.c(
                module.provideRxBilling(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RxBilling get() {
        return provideRxBilling(module, contextProvider.get());
    }
}
