/*
 * Builds a new SendReportPresenter on each get from four providers. Each provider is read once per
 * call and passed in the order registry, Moshi, crypto, context. No instance is cached, so every
 * call sets up a fresh presenter with its own subscriptions.
 */
package city.drill.app.playback.viewmodel;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class SendReportPresenterFactory implements Factory<SendReportPresenter> {
  private final Provider<ApiRegistry> appProvider;

  private final Provider<Moshi> schedulersProvider;

  private final Provider<KeyedCrypto> errorHandlerProvider;

  private final Provider<Context> contextProvider;

  public SendReportPresenterFactory(Provider<ApiRegistry> appProvider,
      Provider<Moshi> schedulersProvider, Provider<KeyedCrypto> errorHandlerProvider,
      Provider<Context> contextProvider) {
    this.appProvider = appProvider;
    this.schedulersProvider = schedulersProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.contextProvider = contextProvider;
  }

  public static SendReportPresenterFactory create(Provider<ApiRegistry> appProvider,
      Provider<Moshi> schedulersProvider, Provider<KeyedCrypto> errorHandlerProvider,
      Provider<Context> contextProvider) {
    // Only forwards to the constructor with the same four providers in the same order.
    return new SendReportPresenterFactory(appProvider, schedulersProvider, errorHandlerProvider, contextProvider);
  }

  @Override
  public SendReportPresenter get() {
    // Each call yields a separate presenter and so a separate upload pipeline.
    return new SendReportPresenter(appProvider.get(), schedulersProvider.get(), errorHandlerProvider.get(), contextProvider.get());
  }
}
