package city.drill.app.authorization.ui.fragment;

import city.drill.app.auth.ui.viewmodel.LoginViewModel;

import f.c.a.b.g_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginFragmentInjector {
  public static void setAccessToken(LoginFragment instance, g_2<String> accessToken) {
    instance.accessToken = accessToken;
  }

  public static void setLanguage(LoginFragment instance, g_2<String> language) {
    instance.language = language;
  }

  public static void setPresenter(LoginFragment instance, LoginViewModel presenter) {
    instance.presenter = presenter;
  }
}
