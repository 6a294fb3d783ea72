/*
 * Yields a LoginTypePresenter on every get by reading the parent id from its provider and passing
 * it to ItemModule.provideItem, with no caching.
 */
package city.drill.app.item.module;

import city.drill.app.registration.login.presenter.LoginTypePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ItemModuleFactory implements Factory<LoginTypePresenter> {
  private final ItemModule module;

  private final Provider<String> parentIdProvider;

  public ItemModuleFactory(ItemModule module, Provider<String> parentIdProvider) {
    this.module = module;
    this.parentIdProvider = parentIdProvider;
  }

  public static ItemModuleFactory create(ItemModule module, Provider<String> parentIdProvider) {
    return new ItemModuleFactory(module, parentIdProvider);
  }

  public static LoginTypePresenter proxyProvideItem(ItemModule instance, String parentId) {
    // Dagger's Preconditions.checkNotNull throws a NullPointerException carrying this message if
    // provideItem returns null.
    return Preconditions.checkNotNull(instance.provideItem(parentId), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LoginTypePresenter get() {
    // The provider is read on each call, so a changed parent id reaches the next presenter.
    return proxyProvideItem(module, parentIdProvider.get());
  }
}
