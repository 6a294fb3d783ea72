/*
 * Dagger factory that builds a new BooksListPresenter on every get() call from four providers, in
 * constructor order: ActiveBookPresenter, Moshi, KeyedCrypto, application Context.
 */
package city.drill.app.bookselect;

import android.content.Context;

import city.drill.app.activebook.reader.ActiveBookPresenter;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class BooksListPresenterFactory implements Factory<BooksListPresenter> {
  /**
   * Supplies the ActiveBookPresenter whose selected book BooksListPresenter merges into its list.
   */
  private final Provider<ActiveBookPresenter> dependencyProvider;
  private final Provider<Moshi> jsonProvider;
  private final Provider<KeyedCrypto> resourceProvider;
  private final Provider<Context> contextProvider;
  
  public BooksListPresenterFactory(Provider<ActiveBookPresenter> dependencyProvider, Provider<Moshi> jsonProvider, Provider<KeyedCrypto> resourceProvider, Provider<Context> contextProvider) {  
    this.dependencyProvider = dependencyProvider;
	this.jsonProvider = jsonProvider;
	this.resourceProvider = resourceProvider;
	this.contextProvider = contextProvider;
  }
  
  @Override
  public BooksListPresenter get() {  
    // Each call builds a separate presenter; the providers decide whether its dependencies are
    // shared.
    return new BooksListPresenter(dependencyProvider.get(), jsonProvider.get(), resourceProvider.get(), contextProvider.get());
  }
  
  /**
   * create() only wraps the providers, and nothing is fetched until get().
   */
  public static BooksListPresenterFactory create(Provider<ActiveBookPresenter> dependencyProvider, Provider<Moshi> jsonProvider, Provider<KeyedCrypto> resourceProvider, Provider<Context> contextProvider) {  
    return new BooksListPresenterFactory(dependencyProvider, jsonProvider, resourceProvider, contextProvider);
  }

}
