/*
 * Assigns the presenter directly to the state fragment's package-private field, which onDestroy
 * later uses.
 */
package city.drill.app.books.registration.setup.main.ui.fragment;

import city.drill.app.books.parent.presenter.di.ParentPresenter;

public final class RegistrationSetupStateFragmentMembersInjector {
  public static void injectComponent(RegistrationSetupStateFragment instance, ParentPresenter component) { 
    instance.component = component;
  }
}
