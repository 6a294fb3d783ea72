/*
 * Produces the BasePurchaseViewModel through ReaderStateModule.createPlaybackSession. get() reads
 * and unboxes enabledProvider immediately. The PurchaseRepository and ShellPurchaseManager
 * providers are wrapped by b.a and passed as g.a values, and the module's result goes through
 * e_2.c with a non-null message.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.payment.purchase.di.PurchaseRepository;
import city.drill.app.shellapp.payment.purchase.data.manager.ShellPurchaseManager;
import city.drill.app.tariff.merge.BasePurchaseViewModel;

import g.c.b;
import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ReaderStateSettingsFactory implements c<BasePurchaseViewModel> {
    private final ReaderStateModule module;
    private final a<Boolean> enabledProvider;
    private final a<PurchaseRepository> optionsProvider;
    private final a<ShellPurchaseManager> helperProvider;

    public ReaderStateSettingsFactory(ReaderStateModule module, a<Boolean> enabledProvider, a<PurchaseRepository> optionsProvider, a<ShellPurchaseManager> helperProvider) {
        this.module = module;
        this.enabledProvider = enabledProvider;
        this.optionsProvider = optionsProvider;
        this.helperProvider = helperProvider;
    }

    public static ReaderStateSettingsFactory create(ReaderStateModule module, a<Boolean> enabledProvider, a<PurchaseRepository> optionsProvider, a<ShellPurchaseManager> helperProvider) {
        return new ReaderStateSettingsFactory(module, enabledProvider, optionsProvider, helperProvider);
    }

    public static BasePurchaseViewModel provideSettings(
            ReaderStateModule instance,
            boolean enabled,
            g.a<PurchaseRepository> options,
            g.a<ShellPurchaseManager> helper
    ) {
        // The flag arrives as a plain boolean, and the repository and manager arrive as g.a
        // values.
        return e_2.c(
                instance.createPlaybackSession(enabled, options, helper),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    @Override
    public BasePurchaseViewModel get() {
        return provideSettings(
                this.module,
                this.enabledProvider.get().booleanValue(),
                b.a(this.optionsProvider),
                b.a(this.helperProvider)
        );
    }
}
