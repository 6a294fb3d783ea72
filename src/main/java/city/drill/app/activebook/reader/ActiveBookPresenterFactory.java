/*
 * Dagger factory that builds a new ActiveBookPresenter on each get() call, taking one value from
 * each of its five providers. The factory itself caches nothing, so every call yields a separate
 * presenter.
 */
package city.drill.app.activebook.reader;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ActiveBookPresenterFactory implements Factory<ActiveBookPresenter> {
  /**
   * Supplies the active-book preference. Of the other fields, dependencyProvider supplies the
   * ApiRegistry and resourceProvider the KeyedCrypto, so match them to constructor parameters by
   * type, not by name.
   */
  private final Provider<Preference<BookItem>> activeBookProvider;
  private final Provider<ApiRegistry> dependencyProvider;
  private final Provider<Moshi> jsonProvider;
  private final Provider<KeyedCrypto> resourceProvider;
  private final Provider<Context> contextProvider;
  
  public ActiveBookPresenterFactory(Provider<Preference<BookItem>> activeBookProvider, Provider<ApiRegistry> dependencyProvider, Provider<Moshi> jsonProvider, Provider<KeyedCrypto> resourceProvider, Provider<Context> contextProvider) {  
    this.activeBookProvider = activeBookProvider;
	this.dependencyProvider = dependencyProvider;
	this.jsonProvider = jsonProvider;
	this.resourceProvider = resourceProvider;
	this.contextProvider = contextProvider;
  }
  
  @Override
  public ActiveBookPresenter get() {  
    // Arguments follow the constructor's order: preference, ApiRegistry, Moshi, KeyedCrypto,
    // application Context.
    return new ActiveBookPresenter(activeBookProvider.get(), dependencyProvider.get(), jsonProvider.get(), resourceProvider.get(), contextProvider.get());
  }
  
  public static ActiveBookPresenterFactory create(Provider<Preference<BookItem>> activeBookProvider, Provider<ApiRegistry> dependencyProvider, Provider<Moshi> jsonProvider, Provider<KeyedCrypto> resourceProvider, Provider<Context> contextProvider) {  
    return new ActiveBookPresenterFactory(activeBookProvider, dependencyProvider, jsonProvider, resourceProvider, contextProvider);
  }

}
