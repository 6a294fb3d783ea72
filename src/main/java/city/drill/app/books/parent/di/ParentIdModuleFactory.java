/*
 * Factory for the LoginTypePresenter. On each get() it reads the id from its provider and passes
 * it to ParentIdModule.provideParentItem through the static proxy. The proxy guarantees get()
 * never returns null.
 */
package city.drill.app.books.parent.di;

import city.drill.app.registration.login.presenter.LoginTypePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ParentIdModuleFactory implements Factory<LoginTypePresenter> {
  private final ParentIdModule module;

  private final Provider<String> idProvider;

  public ParentIdModuleFactory(ParentIdModule module, Provider<String> idProvider) {
    this.module = module;
    this.idProvider = idProvider;
  }

  @Override
  public LoginTypePresenter get() {
    // The id is read again on every call, so a changed provider value shows up in the next
    // presenter.
    return proxyProvideParentItem(module, idProvider.get());
  }

  public static ParentIdModuleFactory create(ParentIdModule module,
      Provider<String> idProvider) {
    return new ParentIdModuleFactory(module, idProvider);
  }

  public static LoginTypePresenter proxyProvideParentItem(ParentIdModule instance, String id) {
    // If the module method returns null, checkNotNull throws a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        instance.provideParentItem(id), "Cannot return null from a non-@Nullable @Provides method");
  }
}
