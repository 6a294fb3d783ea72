package city.drill.app.model;

import g.c.c;

import j.d.v.e_2;

import java.util.concurrent.locks.Lock;

import k.a.a;

/**
 * Builds a TokenModel with the store client and the lock tagged DataStoreLock, fetched from the
 * providers each time get is called.
 */
public final class TokenModel_Factory implements c<TokenModel> {
  private final a<e_2<Object>> clientProvider;

  private final a<Lock> lockProvider;

  public TokenModel_Factory(
      a<e_2<Object>> clientProvider, a<Lock> lockProvider) {
    this.clientProvider = clientProvider;
    this.lockProvider = lockProvider;
  }

  @Override
  public TokenModel get() {
    return new TokenModel(clientProvider.get(), lockProvider.get());
  }

  public static TokenModel_Factory create(
      a<e_2<Object>> clientProvider, a<Lock> lockProvider) {
    return new TokenModel_Factory(clientProvider, lockProvider);
  }
}
