/*
 * Defines the activity-scoped injection graph for registration setup. It extends the injector
 * interfaces of the setup fragments and the message dialog, so one component instance can be cast
 * to whichever injector each fragment expects. Its Builder comes from
 * RegistrationSetupStateComponent, so every activity graph is obtained through the retained state
 * graph.
 */
package city.drill.app.registration.setup.main.ui.activity;

import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.registration.setup.language.ui.fragment.LanguageToLearnSelectionFragment;
import city.drill.app.general.registration.setup.language.ui.fragment.NativeLanguageSetupFragment;
import city.drill.app.general.registration.setup.logintype.ui.fragment.LoginTypeFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupFragment;

//--------------------------------------------------------------------------------------------------

@ActivityScope
public interface RegistrationSetupComponent extends ActivityComponent<RegistrationSetupActivity>,
        RegistrationSetupFragment.Injector,
        LanguageToLearnSelectionFragment.LanguageToLearnInjectable,
        NativeLanguageSetupFragment.NativeLanguageSetupInjectable,
        LoginTypeFragment.Injector,
        MessageDialogFragment.MessageDialogInjector
    {
    //----------------------------------------------------------------------------------------------

    interface Builder
        {
        /**
         * Must be called before build(); RegistrationSetupActivity passes a new module for each
         * activity instance.
         */
        Builder setModule(RegistrationSetupModule module);
        /**
         * The result is what RegistrationSetupActivity.createComponent returns to the base
         * activity.
         */
        RegistrationSetupComponent build();
        }

    //----------------------------------------------------------------------------------------------
    }
