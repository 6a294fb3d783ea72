/*
 * Dagger factory that builds a new ListPresenter on each get() from five providers, calling every
 * provider anew each time.
 */
package city.drill.app.presenter;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ListPresenterFactory implements Factory<ListPresenter> {
  private final Provider<AppPart> repositoryProvider;

  private final Provider<String> parentIdProvider;

  private final Provider<Moshi> settingsProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  public ListPresenterFactory(Provider<AppPart> repositoryProvider,
      Provider<String> parentIdProvider,
      Provider<Moshi> settingsProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.parentIdProvider = parentIdProvider;
    this.settingsProvider = settingsProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ListPresenter get() {
    // Arguments follow the constructor order: part, parent id, Moshi, KeyedCrypto, application
    // context.
    return new ListPresenter(repositoryProvider.get(), parentIdProvider.get(), settingsProvider.get(), utilProvider.get(), contextProvider.get());
  }

  public static ListPresenterFactory create(Provider<AppPart> repositoryProvider,
      Provider<String> parentIdProvider,
      Provider<Moshi> settingsProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    // Static creator that only stores the providers; nothing is resolved until get().
    return new ListPresenterFactory(repositoryProvider, parentIdProvider, settingsProvider, utilProvider, contextProvider);
  }
}
