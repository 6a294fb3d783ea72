/*
 * Activity-scoped dependency graph for the registration setup activity. Because it extends the
 * injector interfaces of the setup, language, login-type and message dialog fragments, each of
 * those fragments can cast the activity component and inject itself. It is created through the
 * state fragment component's builder method, not from the application component directly.
 */
package city.drill.app.books.registration.setup.main.ui.activity;

import city.drill.app.books.registration.setup.main.ui.fragment.RegistrationSetupFragment;
import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.registration.setup.language.ui.fragment.LanguageToLearnSelectionFragment;
import city.drill.app.general.registration.setup.language.ui.fragment.NativeLanguageSetupFragment;
import city.drill.app.general.registration.setup.logintype.ui.fragment.LoginTypeFragment;
import city.drill.app.injection.component.ActivityComponent;

@ActivityScope
public interface RegistrationSetupActivityComponent extends
    ActivityComponent<RegistrationSetupActivity>,
    RegistrationSetupFragment.Injector,
    LanguageToLearnSelectionFragment.LanguageToLearnInjectable,
    NativeLanguageSetupFragment.NativeLanguageSetupInjectable,
    LoginTypeFragment.Injector,
    MessageDialogFragment.MessageDialogInjector {

  /**
   * RegistrationSetupActivity sets the module and then calls build.
   */
  interface Builder {
    Builder setModule(RegistrationSetupActivityModule module);

    RegistrationSetupActivityComponent build();
  }
}
