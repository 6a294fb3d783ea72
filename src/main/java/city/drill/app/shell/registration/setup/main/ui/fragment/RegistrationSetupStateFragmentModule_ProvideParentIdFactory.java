/*
 * Injection factory for the parent id string. It calls the state fragment module on every get and
 * rejects a null result.
 */
package city.drill.app.shell.registration.setup.main.ui.fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegistrationSetupStateFragmentModule_ProvideParentIdFactory implements Factory<String> {
  private final RegistrationSetupStateFragmentModule module;

  public RegistrationSetupStateFragmentModule_ProvideParentIdFactory(
      RegistrationSetupStateFragmentModule module) {
    this.module = module;
  }

  public static RegistrationSetupStateFragmentModule_ProvideParentIdFactory create(
      RegistrationSetupStateFragmentModule module) {
    return new RegistrationSetupStateFragmentModule_ProvideParentIdFactory(module);
  }

  public static String proxyProvideParentId(RegistrationSetupStateFragmentModule instance) {
    // checkNotNull throws NullPointerException with this message if provideParentId returns null.
    return Preconditions.checkNotNull(instance.provideParentId(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return proxyProvideParentId(module);
  }
}
