/*
 * Supplies an ObservableValue of BillingSession produced by AppModule.provideCaptureSource from a
 * TokenModel. get() resolves the TokenModel from sourceProvider and delegates to the static
 * provideUserData. provideUserData passes the module's result, with a fixed message, through
 * e_2.c. BillingSession is referenced by its fully qualified name instead of an import.
 */
package city.drill.app.provider;

import city.drill.app.model.TokenModel;
import city.drill.app.binding.ObservableValue;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ProvidesUserDataFactory implements c<ObservableValue<city.drill.app.data.api.model.BillingSession>> {
  private final AppModule module;

  private final a<TokenModel> sourceProvider;

  public ProvidesUserDataFactory(AppModule module, a<TokenModel> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ObservableValue<city.drill.app.data.api.model.BillingSession> get() {
    return provideUserData(module, sourceProvider.get());
  }

  public static ProvidesUserDataFactory create(AppModule module,
      a<TokenModel> sourceProvider) {
    return new ProvidesUserDataFactory(module, sourceProvider);
  }

  public static ObservableValue<city.drill.app.data.api.model.BillingSession> provideUserData(
      AppModule instance, TokenModel source) {
    return e_2.c(instance.provideCaptureSource(source), "Cannot return null from a non-@Nullable @Provides method");
  }
}
