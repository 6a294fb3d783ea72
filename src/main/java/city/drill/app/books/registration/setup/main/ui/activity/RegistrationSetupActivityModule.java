/*
 * Holds no bindings; the activity passed in is neither stored nor used.
 */
package city.drill.app.books.registration.setup.main.ui.activity;

public class RegistrationSetupActivityModule {

  RegistrationSetupActivityModule(RegistrationSetupActivity registrationSetupActivity) {
  }
}
