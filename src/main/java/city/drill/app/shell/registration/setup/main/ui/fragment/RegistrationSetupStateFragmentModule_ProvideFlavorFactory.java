/*
 * Injection factory for the app part binding. It calls the state fragment module on every get and
 * rejects a null result.
 */
package city.drill.app.shell.registration.setup.main.ui.fragment;

import city.drill.app.part.AppPart;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegistrationSetupStateFragmentModule_ProvideFlavorFactory implements Factory<AppPart> {
  private final RegistrationSetupStateFragmentModule module;

  public RegistrationSetupStateFragmentModule_ProvideFlavorFactory(
      RegistrationSetupStateFragmentModule module) {
    this.module = module;
  }

  public static RegistrationSetupStateFragmentModule_ProvideFlavorFactory create(
      RegistrationSetupStateFragmentModule module) {
    return new RegistrationSetupStateFragmentModule_ProvideFlavorFactory(module);
  }

  public static AppPart proxyProvideFlavor(RegistrationSetupStateFragmentModule instance) {
    // checkNotNull throws NullPointerException with this message if provideFlavor returns null.
    return Preconditions.checkNotNull(instance.provideFlavor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppPart get() {
    return proxyProvideFlavor(module);
  }
}
