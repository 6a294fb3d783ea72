/*
 * Builds a TokenModel from an entity store provider and a lock provider, reading both each time
 * get is called. create is the static form of the constructor.
 */
package city.drill.app.model;

import g.c.c;

import io.requery.rx.SingleEntityStore;

import java.util.concurrent.locks.Lock;

import k.a.a;

public final class TokenModel_Factory implements c<TokenModel> {
  private final a<SingleEntityStore<Object>> clientProvider;

  private final a<Lock> lockProvider;

  public TokenModel_Factory(
      a<SingleEntityStore<Object>> clientProvider, a<Lock> lockProvider) {
    this.clientProvider = clientProvider;
    this.lockProvider = lockProvider;
  }

  @Override
  public TokenModel get() {
    // The store comes first and the lock second, matching the constructor.
    return new TokenModel(clientProvider.get(), lockProvider.get());
  }

  public static TokenModel_Factory create(
      a<SingleEntityStore<Object>> clientProvider, a<Lock> lockProvider) {
    return new TokenModel_Factory(clientProvider, lockProvider);
  }
}
