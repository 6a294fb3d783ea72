/*
 * Builds a new PrepareReportPresenter on each get. It reads every provider once per call and
 * passes the values in the constructor's order: report source, registry, Moshi, crypto, context.
 * Nothing is cached, so two calls give two presenters, each with its own subscriptions.
 */
package city.drill.app.playback.viewmodel;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import java.io.File;

import javax.inject.Provider;

import rx.Observable;

public final class PrepareReportPresenterFactory implements Factory<PrepareReportPresenter> {
  /**
   * Supplies the progress stream of (percent, log file) pairs that the presenter adds to the zip
   * when the report type is not PHRASE.
   */
  private final Provider<Observable<Pair<Integer, File>>> reportSourceProvider;

  private final Provider<ApiRegistry> appProvider;

  private final Provider<Moshi> schedulersProvider;

  private final Provider<KeyedCrypto> errorHandlerProvider;

  private final Provider<Context> contextProvider;

  public PrepareReportPresenterFactory(Provider<Observable<Pair<Integer, File>>> reportSourceProvider,
      Provider<ApiRegistry> appProvider, Provider<Moshi> schedulersProvider,
      Provider<KeyedCrypto> errorHandlerProvider, Provider<Context> contextProvider) {
    this.reportSourceProvider = reportSourceProvider;
    this.appProvider = appProvider;
    this.schedulersProvider = schedulersProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.contextProvider = contextProvider;
  }

  public static PrepareReportPresenterFactory create(
      Provider<Observable<Pair<Integer, File>>> reportSourceProvider, Provider<ApiRegistry> appProvider,
      Provider<Moshi> schedulersProvider, Provider<KeyedCrypto> errorHandlerProvider,
      Provider<Context> contextProvider) {
    // Only forwards to the constructor with the same arguments in the same order.
    return new PrepareReportPresenterFactory(reportSourceProvider, appProvider, schedulersProvider, errorHandlerProvider, contextProvider);
  }

  @Override
  public PrepareReportPresenter get() {
    return new PrepareReportPresenter(reportSourceProvider.get(), appProvider.get(), schedulersProvider.get(), errorHandlerProvider.get(), contextProvider.get());
  }
}
