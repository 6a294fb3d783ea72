/*
 * Builds the purchase view model for injection by resolving the standalone flag eagerly and
 * passing the two purchase-manager candidates as lazies to the module's provideBillingTracker,
 * which returns one of them; the static proxy null-checks the chosen instance.
 */
package city.drill.app.watch.main.ui.fragment;

import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.shellapp.payment.purchase.data.manager.ShellPurchaseManager;
import city.drill.app.watch.payment.purchase.PurchaseManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideBillingTrackerFactory implements Factory<BasePurchaseViewModel> {
  private final WatchStateModule module;

  private final Provider<Boolean> standaloneProvider;

  private final Provider<PurchaseManager> activityProvider;

  private final Provider<ShellPurchaseManager> fallbackProvider;

  public ProvideBillingTrackerFactory(WatchStateModule module,
      Provider<Boolean> standaloneProvider, Provider<PurchaseManager> activityProvider,
      Provider<ShellPurchaseManager> fallbackProvider) {
    this.module = module;
    this.standaloneProvider = standaloneProvider;
    this.activityProvider = activityProvider;
    this.fallbackProvider = fallbackProvider;
  }

  @Override
  public BasePurchaseViewModel get() {
    // DoubleCheck.lazy defers each provider until the module calls get() on it, then returns the
    // same instance on later calls, so only the branch the flag selects is built; e.g. standalone
    // true creates the PurchaseManager and never invokes the ShellPurchaseManager provider during
    // this call.
    return proxyProvideBillingTracker(module, standaloneProvider.get(),
        DoubleCheck.lazy(activityProvider), DoubleCheck.lazy(fallbackProvider));
  }

  public static ProvideBillingTrackerFactory create(WatchStateModule module,
      Provider<Boolean> standaloneProvider, Provider<PurchaseManager> activityProvider,
      Provider<ShellPurchaseManager> fallbackProvider) {
    return new ProvideBillingTrackerFactory(module, standaloneProvider, activityProvider,
        fallbackProvider);
  }

  /**
   * Throws NullPointerException with the given message when the chosen view model is null.
   */
  public static BasePurchaseViewModel proxyProvideBillingTracker(WatchStateModule instance,
      boolean standalone, Lazy<PurchaseManager> activity, Lazy<ShellPurchaseManager> fallback) {
    return Preconditions.checkNotNull(instance.provideBillingTracker(standalone, activity, fallback),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
