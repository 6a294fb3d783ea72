/*
 * Creates an AppModel from two stored providers, a token model one and a session model one, and
 * create is the static form of the constructor.
 */
package city.drill.app.model;

import g.c.c;

import k.a.a;

public final class AppModel_Factory implements c<AppModel> {
  private final a<TokenModel> tokenModelProvider;

  private final a<SessionModel> sessionModelProvider;

  public AppModel_Factory(
      a<TokenModel> tokenModelProvider, a<SessionModel> sessionModelProvider) {
    this.tokenModelProvider = tokenModelProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  @Override
  public AppModel get() {
    // The providers are read on each get call, not when the factory is built.
    return new AppModel(tokenModelProvider.get(), sessionModelProvider.get());
  }

  public static AppModel_Factory create(
      a<TokenModel> tokenModelProvider, a<SessionModel> sessionModelProvider) {
    return new AppModel_Factory(tokenModelProvider, sessionModelProvider);
  }
}
