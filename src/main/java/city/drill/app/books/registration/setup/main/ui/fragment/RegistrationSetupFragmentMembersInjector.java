/*
 * The fragment's field must stay package-private, because this class assigns it directly.
 */
package city.drill.app.books.registration.setup.main.ui.fragment;

import city.drill.app.books.parent.presenter.di.ParentPresenter;

public final class RegistrationSetupFragmentMembersInjector {
  public static void injectComponent(RegistrationSetupFragment instance, ParentPresenter component) {
    instance.component = component;
  }
}
