/*
 * Interface with three getters, each returning a builder: one for the welcome activity component,
 * one for the reader state component and one for the registration setup fragment component.
 */
package city.drill.app.listen.component;

import city.drill.app.books.main.ui.fragment.ReaderStateComponent;
import city.drill.app.books.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentComponent;
import city.drill.app.books.welcome.ui.activity.WelcomeActivityComponent;

public interface ListenComponent {
    WelcomeActivityComponent.Builder getWelcomeActivityComponentBuilder();
    ReaderStateComponent.ReaderStateComponentBuilder getReaderStateBuilder();
    RegistrationSetupStateFragmentComponent.Builder getRegistrationSetupStateFragmentComponentBuilder();
}
