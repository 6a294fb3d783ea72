/*
 * Exposes builders for the welcome activity, registration setup state and shell state components,
 * so code holding a ShellDependencies can build each one.
 */
package city.drill.app.feature.navigation;

import city.drill.app.shell.main.ui.fragment.ShellStateComponent;
import city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentComponent;
import city.drill.app.shell.welcome.ui.activity.WelcomeActivityComponent;

public interface ShellDependencies {
    WelcomeActivityComponent.Builder shellWelcomeComponent();
    RegistrationSetupStateFragmentComponent.Builder registrationSetupStateComponentBuilder();
    ShellStateComponent.Builder shellStateComponentBuilder();
}
