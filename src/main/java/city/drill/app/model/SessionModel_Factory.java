/*
 * Builds a SessionModel from three stored providers, for the token model, the entity store and the
 * lock, and reads them each time get is called. create is the static form of the constructor.
 */
package city.drill.app.model;

import g.c.c;

import io.requery.rx.SingleEntityStore;

import java.util.concurrent.locks.Lock;

import k.a.a;

public final class SessionModel_Factory implements c<SessionModel> {
  private final a<TokenModel> tokenModelProvider;

  private final a<SingleEntityStore<Object>> clientProvider;

  private final a<Lock> lockProvider;

  public SessionModel_Factory(
      a<TokenModel> tokenModelProvider,
      a<SingleEntityStore<Object>> clientProvider,
      a<Lock> lockProvider) {
    this.tokenModelProvider = tokenModelProvider;
    this.clientProvider = clientProvider;
    this.lockProvider = lockProvider;
  }

  @Override
  public SessionModel get() {
    // The providers are read in the constructor's parameter order: token model, store, lock.
    return new SessionModel(
        tokenModelProvider.get(), clientProvider.get(), lockProvider.get());
  }

  public static SessionModel_Factory create(
      a<TokenModel> tokenModelProvider,
      a<SingleEntityStore<Object>> clientProvider,
      a<Lock> lockProvider) {
    return new SessionModel_Factory(tokenModelProvider, clientProvider, lockProvider);
  }
}
