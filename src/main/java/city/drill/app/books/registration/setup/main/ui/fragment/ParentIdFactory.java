/*
 * Supplies the parent id string for injection by calling the state fragment module's provider on
 * each get and refusing a null result.
 */
package city.drill.app.books.registration.setup.main.ui.fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParentIdFactory implements Factory<String> {
  private final RegistrationSetupStateFragmentModule module;

  public ParentIdFactory(RegistrationSetupStateFragmentModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideParentId(module);
  }

  public static ParentIdFactory create(RegistrationSetupStateFragmentModule module) {
    return new ParentIdFactory(module);
  }

  /**
   * With the module shown, this yields the fixed string from provideParentId; a null would throw
   * instead of being returned.
   */
  public static String provideParentId(RegistrationSetupStateFragmentModule instance) {
    return Preconditions.checkNotNull(instance.provideParentId(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
