/*
 * Static setters that injection code uses to fill the access-token and language preference fields
 * of any BaseRegistrationSetupFragment subclass, typed generically so one injector serves every
 * presenter type.
 */
package city.drill.app.general.registration.setup.main.ui.fragment;

import city.drill.app.registration.setup.main.presenter.RegistrationSetupPresenter;

import com.f2prateek.rx.preferences2.Preference;

public final class RegistrationSetupFragmentInjector {
  public static <MODEL extends RegistrationSetupPresenter> void setAccessToken(
      BaseRegistrationSetupFragment<MODEL> instance, Preference<String> accessTokenRelay) {
    instance.accessTokenRelay = accessTokenRelay;
  }

  public static <MODEL extends RegistrationSetupPresenter> void setLanguage(
      BaseRegistrationSetupFragment<MODEL> instance, Preference<String> languageRelay) {
    instance.languageRelay = languageRelay;
  }
}
