package city.drill.app.activebook;

import city.drill.app.books.main.data.api.content.BookItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import f.c.a.b.g_2;
import f.c.a.b.i_2;
import f.g.a.y;

import javax.inject.Provider;

/**
 * Wraps ActiveBookModule.provideActiveBook for the component.
 */
public final class ActiveBookProviderFactory implements Factory<g_2<BookItem>> {
  private final ActiveBookModule module;
  
  private final Provider<i_2> storeProvider;
  
  private final Provider<y> jsonProvider;
  
  public ActiveBookProviderFactory(ActiveBookModule module, Provider<i_2> storeProvider, Provider<y> jsonProvider) {  
    this.module = module;
	this.storeProvider = storeProvider;
	this.jsonProvider = jsonProvider;
  }
  
  /**
   * Builds a new preference object each time; the application scope is applied by the component,
   * not here.
   */
  @Override
  public g_2<BookItem> get() {  
    return proxyProvideActiveBook(module, storeProvider.get(), jsonProvider.get());
  }
  
  public static ActiveBookProviderFactory create(ActiveBookModule module, Provider<i_2> storeProvider, Provider<y> jsonProvider) {  
    return new ActiveBookProviderFactory(module, storeProvider, jsonProvider);
  }
  
  /**
   * Throws if the module returns null. The module always returns a new object, so this check does
   * not fire with this module.
   */
  public static g_2<BookItem> proxyProvideActiveBook(ActiveBookModule instance, i_2 store, y adapter) {  
    return Preconditions.checkNotNull(instance.provideActiveBook(store, adapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
