/*
 * Dagger factory that supplies the Preference<String> holding the active book id. get() takes a
 * RxSharedPreferences from storeProvider on every call and passes it to
 * ActiveBookModule.provideActiveBookId through the static proxy. The proxy throws a
 * NullPointerException with Dagger's message if the module returns null.
 */
package city.drill.app.activebook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import javax.inject.Provider;

public final class ActiveBookIdProviderFactory implements Factory<Preference<String>> {
  private final ActiveBookModule module;
  
  private final Provider<RxSharedPreferences> storeProvider;
  
  public ActiveBookIdProviderFactory(ActiveBookModule module, Provider<RxSharedPreferences> storeProvider) {  
    this.module = module;
	this.storeProvider = storeProvider;
  }
  
  @Override
  public Preference<String> get() {  
    // Nothing is cached here, so each call runs the module method again.
    return proxyProvideActiveBookId(module, storeProvider.get());
  }
  
  public static ActiveBookIdProviderFactory create(ActiveBookModule module, Provider<RxSharedPreferences> storeProvider) {  
    return new ActiveBookIdProviderFactory(module, storeProvider);
  }
  
  public static Preference<String> proxyProvideActiveBookId(ActiveBookModule instance, RxSharedPreferences store) {  
    return Preconditions.checkNotNull(instance.provideActiveBookId(store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
