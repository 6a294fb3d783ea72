/*
 * Activity module that accepts the activity but keeps nothing and declares no provide methods.
 */
package city.drill.app.shell.registration.setup.main.ui.activity;

public class RegistrationSetupActivityModule {
    RegistrationSetupActivityModule(RegistrationSetupActivity parent) {
    }
}
