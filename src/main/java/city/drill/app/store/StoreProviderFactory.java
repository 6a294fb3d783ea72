/*
 * Supplies the SingleEntityStore built by StoreModule.provideStore, resolving the Context from its
 * provider on each get() call. Both get() and outside callers go through the static provideStore,
 * which calls the module method anew each time and passes its result with a null-return message to
 * e_2.c before returning it.
 */
package city.drill.app.store;

import android.content.Context;

import io.requery.rx.SingleEntityStore;

public final class StoreProviderFactory implements g.c.c<SingleEntityStore<Object>> {
  private final StoreModule module;

  private final k.a.a<Context> contextProvider;

  public StoreProviderFactory(StoreModule module, k.a.a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SingleEntityStore<Object> get() {
    return provideStore(module, contextProvider.get());
  }

  public static StoreProviderFactory create(StoreModule module, k.a.a<Context> contextProvider) {
    return new StoreProviderFactory(module, contextProvider);
  }

  public static SingleEntityStore<Object> provideStore(StoreModule instance, Context context) {
    SingleEntityStore<Object> store = instance.provideStore(context);
    g.c.e_2.c(store, "Cannot return null from a non-@Nullable @Provides method");
    return store;
  }
}
