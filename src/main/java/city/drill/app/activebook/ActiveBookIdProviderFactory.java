package city.drill.app.activebook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

import javax.inject.Provider;

/**
 * Wraps ActiveBookModule.provideActiveBookId for the component.
 */
public final class ActiveBookIdProviderFactory implements Factory<g_2<String>> {
  private final ActiveBookModule module;
  
  private final Provider<i_2> storeProvider;
  
  public ActiveBookIdProviderFactory(ActiveBookModule module, Provider<i_2> storeProvider) {  
    this.module = module;
	this.storeProvider = storeProvider;
  }
  
  /**
   * Reads the store from its provider on every call.
   */
  @Override
  public g_2<String> get() {  
    return proxyProvideActiveBookId(module, storeProvider.get());
  }
  
  public static ActiveBookIdProviderFactory create(ActiveBookModule module, Provider<i_2> storeProvider) {  
    return new ActiveBookIdProviderFactory(module, storeProvider);
  }
  
  /**
   * Throws if the module returns null, keeping the non-null contract of the binding.
   */
  public static g_2<String> proxyProvideActiveBookId(ActiveBookModule instance, i_2 store) {  
    return Preconditions.checkNotNull(instance.provideActiveBookId(store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
