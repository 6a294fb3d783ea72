/*
 * Activity-scoped component for RegistrationSetupActivity. It extends the inject interfaces of the
 * setup fragment, both language fragments, the login type fragment and the message dialog, so one
 * instance can inject each of those screens. The activity obtains a ComponentBuilder from
 * RetainedStateComponent, passes a RegistrationSetupActivityModule through module(), then calls
 * build().
 */
package city.drill.app.watch.registration.setup.main.ui.activity;

import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.registration.setup.language.ui.fragment.LanguageToLearnSelectionFragment;
import city.drill.app.general.registration.setup.language.ui.fragment.NativeLanguageSetupFragment;
import city.drill.app.general.registration.setup.logintype.ui.fragment.LoginTypeFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.watch.registration.setup.main.ui.fragment.RegistrationSetupFragment;

@ActivityScope
public interface RegistrationSetupActivityComponent extends ActivityComponent<RegistrationSetupActivity>, RegistrationSetupFragment.RegistrationSetupFragmentCallback,
        LanguageToLearnSelectionFragment.LanguageToLearnInjectable, NativeLanguageSetupFragment.NativeLanguageSetupInjectable, LoginTypeFragment.Injector, MessageDialogFragment.MessageDialogInjector {
    public interface ComponentBuilder {
        RegistrationSetupActivityComponent build();

        RegistrationSetupActivityComponent.ComponentBuilder module(RegistrationSetupActivityModule parentActivityModule);
    }
}
