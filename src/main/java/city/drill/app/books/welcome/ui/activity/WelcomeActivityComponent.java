/*
 * Activity-scoped graph for the welcome screen; because it extends the welcome fragment and
 * message dialog injector interfaces, those fragments can inject themselves from it.
 * WelcomeActivity sets the module and builds it.
 */
package city.drill.app.books.welcome.ui.activity;

import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.welcome.ui.fragment.AbstractWelcomeFragment;
import city.drill.app.injection.component.ActivityComponent;

@ActivityScope
public interface WelcomeActivityComponent extends ActivityComponent<WelcomeActivity>,
    AbstractWelcomeFragment.WelcomeFragmentInjector,
    MessageDialogFragment.MessageDialogInjector {

  interface Builder {

    Builder setModule(WelcomeActivityModule module);

    WelcomeActivityComponent build();
  }
}
