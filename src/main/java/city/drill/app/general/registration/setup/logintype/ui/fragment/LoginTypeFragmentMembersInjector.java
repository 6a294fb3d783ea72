/*
 * Static setters that injection code uses to fill LoginTypeFragment's package-private presenter
 * and parent-id fields from outside the class.
 */
package city.drill.app.general.registration.setup.logintype.ui.fragment;

import city.drill.app.registration.login.presenter.LoginTypePresenter;

public final class LoginTypeFragmentMembersInjector {

  public static void setViewModel(LoginTypeFragment instance, LoginTypePresenter viewModel) {
    instance.viewModel = viewModel;
  }

  public static void setParentId(LoginTypeFragment instance, String parentId) {
    instance.parentId = parentId;
  }
}
