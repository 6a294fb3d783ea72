/*
 * An activity-scoped component for the welcome activity. It also serves as the injector for the
 * welcome fragment and the message dialog. Its Builder must be given a module before build is
 * called.
 */
package city.drill.app.shell.welcome.ui.activity;

import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.welcome.ui.fragment.AbstractWelcomeFragment;
import city.drill.app.injection.component.ActivityComponent;

@ActivityScope public interface WelcomeActivityComponent
        extends ActivityComponent<WelcomeActivity>,
        AbstractWelcomeFragment.WelcomeFragmentInjector,
        MessageDialogFragment.MessageDialogInjector {
    public interface Builder {
        public Builder setModule(WelcomeActivityModule module);
        public WelcomeActivityComponent build();
    }
}
