/*
 * Supplies the tariff presenter, letting the module's provideTracker choose between a
 * TariffManager and a ShellTariffPresenter by the injected standalone flag. Both candidates arrive
 * as providers and are passed on as lazies, so building this factory instantiates neither.
 */
package city.drill.app.watch.main.ui.fragment;

import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.shellapp.payment.tariff.ui.presenter.ShellTariffPresenter;
import city.drill.app.watch.payment.tariff.TariffManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideTrackerFactory implements Factory<BaseTariffPresenter> {
  private final WatchStateModule module;

  private final Provider<Boolean> standaloneProvider;

  private final Provider<TariffManager> activityProvider;

  private final Provider<ShellTariffPresenter> fallbackProvider;

  public ProvideTrackerFactory(WatchStateModule module, Provider<Boolean> standaloneProvider,
      Provider<TariffManager> activityProvider, Provider<ShellTariffPresenter> fallbackProvider) {
    this.module = module;
    this.standaloneProvider = standaloneProvider;
    this.activityProvider = activityProvider;
    this.fallbackProvider = fallbackProvider;
  }

  @Override
  public BaseTariffPresenter get() {
    // Example: standalone false makes the module call get() on the ShellTariffPresenter lazy,
    // which invokes its provider once, while the TariffManager provider is not called during this
    // get().
    return proxyProvideTracker(module, standaloneProvider.get(), DoubleCheck.lazy(activityProvider),
        DoubleCheck.lazy(fallbackProvider));
  }

  public static ProvideTrackerFactory create(WatchStateModule module,
      Provider<Boolean> standaloneProvider, Provider<TariffManager> activityProvider,
      Provider<ShellTariffPresenter> fallbackProvider) {
    return new ProvideTrackerFactory(module, standaloneProvider, activityProvider, fallbackProvider);
  }

  /**
   * Throws NullPointerException with the given message if the chosen presenter is null.
   */
  public static BaseTariffPresenter proxyProvideTracker(WatchStateModule instance,
      boolean standalone, Lazy<TariffManager> activity, Lazy<ShellTariffPresenter> fallback) {
    return Preconditions.checkNotNull(instance.provideTracker(standalone, activity, fallback),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
