/*
 * Declares the activity-scoped component for WelcomeActivity. It also serves as the injector for
 * welcome fragments and message dialogs, so fragments hosted here can cast it to those injector
 * types. The nested builder takes a WelcomeActivityModule and then builds, the same call order
 * WelcomeActivity uses.
 */
package city.drill.app.watch.welcome.ui.activity;

import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.welcome.ui.fragment.AbstractWelcomeFragment;
import city.drill.app.injection.component.ActivityComponent;

@ActivityScope
public interface WelcomeActivityComponent extends ActivityComponent<WelcomeActivity>,
        AbstractWelcomeFragment.WelcomeFragmentInjector,
        MessageDialogFragment.MessageDialogInjector
{
    interface WelcomeActivityComponentBuilder {
        WelcomeActivityComponentBuilder module(WelcomeActivityModule welcomeActivityModule);
        WelcomeActivityComponent build();
    }
}
