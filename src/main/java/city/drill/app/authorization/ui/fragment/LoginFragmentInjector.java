/*
 * Writes the fragment's package-visible injected fields, one setter per field. accessToken,
 * language and presenter must all be set before the fragment's setup code reads them.
 */
package city.drill.app.authorization.ui.fragment;

import city.drill.app.auth.ui.viewmodel.LoginViewModel;

import com.f2prateek.rx.preferences2.Preference;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginFragmentInjector {
  public static void setAccessToken(LoginFragment instance, Preference<String> accessToken) {
    instance.accessToken = accessToken;
  }

  public static void setLanguage(LoginFragment instance, Preference<String> language) {
    instance.language = language;
  }

  public static void setPresenter(LoginFragment instance, LoginViewModel presenter) {
    instance.presenter = presenter;
  }
}
