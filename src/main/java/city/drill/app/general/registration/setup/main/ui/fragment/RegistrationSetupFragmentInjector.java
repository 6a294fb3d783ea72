package city.drill.app.general.registration.setup.main.ui.fragment;

import city.drill.app.registration.setup.main.presenter.RegistrationSetupPresenter;

import f.c.a.b.g_2;

/**
 * Sets the relays straight into the fragment's package-private fields.
 */
public final class RegistrationSetupFragmentInjector {
  public static <MODEL extends RegistrationSetupPresenter> void setAccessToken(
      BaseRegistrationSetupFragment<MODEL> instance, g_2<String> accessTokenRelay) {
    instance.accessTokenRelay = accessTokenRelay;
  }

  public static <MODEL extends RegistrationSetupPresenter> void setLanguage(
      BaseRegistrationSetupFragment<MODEL> instance, g_2<String> languageRelay) {
    instance.languageRelay = languageRelay;
  }
}
