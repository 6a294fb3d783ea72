/*
 * Activity-scoped component for WelcomeActivity that also acts as the injector for the welcome and
 * message-dialog fragments.
 */
package city.drill.app.words.welcome.ui.activity;

import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.welcome.ui.fragment.AbstractWelcomeFragment;
import city.drill.app.injection.component.ActivityComponent;

@ActivityScope
public interface WelcomeActivityComponent extends ActivityComponent<WelcomeActivity>,
        AbstractWelcomeFragment.WelcomeFragmentInjector,
        MessageDialogFragment.MessageDialogInjector {

    /**
     * withModule supplies the WelcomeActivityModule; build() then returns the component.
     */
    interface Builder {
        Builder withModule(WelcomeActivityModule activityModule);
        WelcomeActivityComponent build();
    }
}
