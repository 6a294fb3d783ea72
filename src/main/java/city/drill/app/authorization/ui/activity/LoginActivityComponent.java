/*
 * Activity-scoped injection component for the login screen. Because it extends the LoginFragment
 * and MessageDialogFragment injector interfaces, it can inject both, and its Builder takes the
 * LoginActivityModule before build().
 */
package city.drill.app.authorization.ui.activity;

import city.drill.app.authorization.ui.fragment.LoginFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;

@ActivityScope
public interface LoginActivityComponent extends ActivityComponent<LoginActivity>, LoginFragment.Injector,
  MessageDialogFragment.MessageDialogInjector {
  interface Builder {
    Builder module(LoginActivityModule module);

    LoginActivityComponent build();
  }

}
