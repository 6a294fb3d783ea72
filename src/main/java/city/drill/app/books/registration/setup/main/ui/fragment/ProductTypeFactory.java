/*
 * Supplies the app part for injection by delegating each get to the state fragment module and
 * rejecting a null result.
 */
package city.drill.app.books.registration.setup.main.ui.fragment;

import city.drill.app.part.AppPart;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductTypeFactory implements Factory<AppPart> {
  private final RegistrationSetupStateFragmentModule module;

  public ProductTypeFactory(RegistrationSetupStateFragmentModule module) {
    this.module = module;
  }

  @Override
  public AppPart get() {
    return provideProductType(module);
  }

  public static ProductTypeFactory create(RegistrationSetupStateFragmentModule module) {
    return new ProductTypeFactory(module);
  }

  /**
   * The module shown always returns AppPart.LISTEN, so the null check passes; a module returning
   * null would throw NullPointerException with the message below.
   */
  public static AppPart provideProductType(RegistrationSetupStateFragmentModule instance) {
    return Preconditions.checkNotNull(instance.provideProductType(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
