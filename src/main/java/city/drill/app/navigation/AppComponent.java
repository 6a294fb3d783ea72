/*
 * Declares accessors that hand out builders for three child components (registration setup state,
 * the welcome activity and words state), so callers can configure and build each one.
 */
package city.drill.app.navigation;

import city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupStateComponent;
import city.drill.app.words.main.ui.fragment.WordsStateComponent;
import city.drill.app.words.welcome.ui.activity.WelcomeActivityComponent;

public interface AppComponent {
    RegistrationSetupStateComponent.Builder registrationSetupStateBuilder();

    WelcomeActivityComponent.Builder welcomeActivityComponent();

    WordsStateComponent.WordsStateComponentBuilder wordsStateComponentBuilder();
}
