/*
 * Creates ProfileDataLoader instances from four held source objects. The constructor and create
 * only store them. Each get() call pulls one value from every source, in constructor order, and
 * builds a new loader, so nothing is cached here.
 */
package city.drill.app.feature.profile.edit.model;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import g.c.c;

import k.a.a;

public final class ProfileDataLoaderFactory implements c<ProfileDataLoader> {
  private final a<ApiRegistry> appProvider;
  private final a<com.squareup.moshi.Moshi> retrofitProvider;
  private final a<KeyedCrypto> schedulerProvider;
  private final a<Context> contextProvider;

  public ProfileDataLoaderFactory(
          a<ApiRegistry> appProvider,
          a<com.squareup.moshi.Moshi> retrofitProvider,
          a<KeyedCrypto> schedulerProvider,
          a<Context> contextProvider) {
    this.appProvider = appProvider;
    this.retrofitProvider = retrofitProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  public static ProfileDataLoaderFactory create(
          a<ApiRegistry> appProvider,
          a<com.squareup.moshi.Moshi> retrofitProvider,
          a<KeyedCrypto> schedulerProvider,
          a<Context> contextProvider) {
    return new ProfileDataLoaderFactory(appProvider, retrofitProvider, schedulerProvider, contextProvider);
  }

  @Override
  public ProfileDataLoader get() {
    // A new loader is built on every call, and its constructor immediately runs bindActions, which
    // opens fresh subscriptions.
    return new ProfileDataLoader(
            appProvider.get(),
            retrofitProvider.get(),
            schedulerProvider.get(),
            contextProvider.get());
  }
}
