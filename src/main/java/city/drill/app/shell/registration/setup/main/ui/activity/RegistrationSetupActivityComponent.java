/*
 * Activity-scoped injection component for the registration setup screen. It extends the injector
 * interfaces of the setup fragment, the language pickers, the login type fragment and the message
 * dialog, so each of them can cast the activity component and inject itself. It is built from the
 * retained state fragment's component.
 */
package city.drill.app.shell.registration.setup.main.ui.activity;

import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.registration.setup.language.ui.fragment.LanguageToLearnSelectionFragment;
import city.drill.app.general.registration.setup.language.ui.fragment.NativeLanguageSetupFragment;
import city.drill.app.general.registration.setup.logintype.ui.fragment.LoginTypeFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupFragment;

@ActivityScope
public interface RegistrationSetupActivityComponent extends ActivityComponent<RegistrationSetupActivity>, RegistrationSetupFragment.Injector, LanguageToLearnSelectionFragment.LanguageToLearnInjectable, NativeLanguageSetupFragment.NativeLanguageSetupInjectable, LoginTypeFragment.Injector, MessageDialogFragment.MessageDialogInjector {
    /**
     * The module has no no-argument constructor, so it must be set on this builder before build
     * can succeed.
     */
    interface Builder {
        Builder module(RegistrationSetupActivityModule module);

        RegistrationSetupActivityComponent build();
    }
}
