/*
 * Dagger factory that supplies the Preference<BookItem> for the active book. On every get() it
 * fetches a RxSharedPreferences and a Moshi from their providers. It hands both to
 * ActiveBookModule.provideActiveBook, which builds a ValidatedPreference over them.
 */
package city.drill.app.activebook;

import city.drill.app.books.main.data.api.content.BookItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ActiveBookProviderFactory implements Factory<Preference<BookItem>> {
  private final ActiveBookModule module;
  
  private final Provider<RxSharedPreferences> storeProvider;
  
  private final Provider<Moshi> jsonProvider;
  
  public ActiveBookProviderFactory(ActiveBookModule module, Provider<RxSharedPreferences> storeProvider, Provider<Moshi> jsonProvider) {  
    this.module = module;
	this.storeProvider = storeProvider;
	this.jsonProvider = jsonProvider;
  }
  
  @Override
  public Preference<BookItem> get() {  
    return proxyProvideActiveBook(module, storeProvider.get(), jsonProvider.get());
  }
  
  public static ActiveBookProviderFactory create(ActiveBookModule module, Provider<RxSharedPreferences> storeProvider, Provider<Moshi> jsonProvider) {  
    return new ActiveBookProviderFactory(module, storeProvider, jsonProvider);
  }
  
  /**
   * Can also be called directly when the store and Moshi are already at hand. A null from the
   * module surfaces as a NullPointerException with Dagger's message instead of becoming a null
   * binding.
   */
  public static Preference<BookItem> proxyProvideActiveBook(ActiveBookModule instance, RxSharedPreferences store, Moshi adapter) {  
    return Preconditions.checkNotNull(instance.provideActiveBook(store, adapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
