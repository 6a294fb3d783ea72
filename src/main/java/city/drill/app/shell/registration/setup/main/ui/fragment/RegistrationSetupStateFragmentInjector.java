/*
 * Field-injection helper that assigns the presenter to the state fragment's package-private field,
 * the same field onDestroy later shuts down.
 */
package city.drill.app.shell.registration.setup.main.ui.fragment;

import city.drill.app.shellapp.registration.ui.setup.main.presenter.ShellLoginScreenPresenter;

public final class RegistrationSetupStateFragmentInjector {
  public static void injectComponent(RegistrationSetupStateFragment _fragment,
      ShellLoginScreenPresenter _component) {
    _fragment.component = _component;
  }
}
