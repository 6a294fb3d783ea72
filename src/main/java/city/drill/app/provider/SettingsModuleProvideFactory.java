/*
 * Supplies the AnalyticsTracker: get() resolves an AnalyticsStore, a RecognitionViewModel and a
 * Context from three provider fields, in the order of SettingsModule.provideRouter's parameters,
 * and passes them to it. Each get() returns a new CompositeTracker, because the module method
 * constructs one every time.
 */
package city.drill.app.provider;

import android.content.Context;

import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.lesson.presenter3.RecognitionViewModel;
import city.drill.app.util.r2.AnalyticsTracker;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class SettingsModuleProvideFactory implements c<AnalyticsTracker> {
  private final SettingsModule module;

  /**
   * Supplies the AnalyticsStore, the first argument of provideRouter.
   */
  private final a<AnalyticsStore> appModuleProvider;

  /**
   * Supplies the RecognitionViewModel passed as provideRouter's presenter argument.
   */
  private final a<RecognitionViewModel> routerInputProvider;

  private final a<Context> contextProvider;

  public SettingsModuleProvideFactory(SettingsModule module,
      a<AnalyticsStore> appModuleProvider,
      a<RecognitionViewModel> routerInputProvider,
      a<Context> contextProvider) {
    this.module = module;
    this.appModuleProvider = appModuleProvider;
    this.routerInputProvider = routerInputProvider;
    this.contextProvider = contextProvider;
  }

  public static SettingsModuleProvideFactory create(SettingsModule module,
      a<AnalyticsStore> appModuleProvider,
      a<RecognitionViewModel> routerInputProvider,
      a<Context> contextProvider) {
    return new SettingsModuleProvideFactory(module, appModuleProvider, routerInputProvider, contextProvider);
  }

  public static AnalyticsTracker provideRouter(SettingsModule instance, AnalyticsStore appModuleProvider, RecognitionViewModel routerInputProvider, Context contextProvider) {
    AnalyticsTracker result = instance.provideRouter(appModuleProvider, routerInputProvider, contextProvider);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public AnalyticsTracker get() {
    return provideRouter(module, appModuleProvider.get(), routerInputProvider.get(), contextProvider.get());
  }
}
