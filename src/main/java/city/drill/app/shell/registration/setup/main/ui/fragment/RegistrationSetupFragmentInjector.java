/*
 * Field-injection helper that writes the presenter into the fragment's package-private field,
 * which is why that field cannot be private.
 */
package city.drill.app.shell.registration.setup.main.ui.fragment;

import city.drill.app.shellapp.registration.ui.setup.main.presenter.ShellLoginScreenPresenter;

public final class RegistrationSetupFragmentInjector {
  public static void injectComponent(RegistrationSetupFragment _fragment,
      ShellLoginScreenPresenter _component) {
    _fragment.component = _component;
  }
}
