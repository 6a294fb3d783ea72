/*
 * Holds no bindings; it is built with the activity only so the component builder can receive it.
 */
package city.drill.app.watch.registration.setup.main.ui.activity;

public class RegistrationSetupActivityModule {
    RegistrationSetupActivityModule(RegistrationSetupActivity activity) {
    }
}
