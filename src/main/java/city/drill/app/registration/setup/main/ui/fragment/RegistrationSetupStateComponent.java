/*
 * Retained-fragment-scoped graph owned by RegistrationSetupStateFragment. It is built once from
 * the application component with a RegistrationSetupStateModule, then injects the state fragment.
 * It also hands out the builder for each per-activity RegistrationSetupComponent.
 */
package city.drill.app.registration.setup.main.ui.fragment;

import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.registration.setup.main.ui.activity.RegistrationSetupComponent;

//--------------------------------------------------------------------------------------------------

@RetainedFragmentScope
public interface RegistrationSetupStateComponent extends RegistrationSetupStateFragment.Injector
    {
    //----------------------------------------------------------------------------------------------

    interface Builder
        {
        /**
         * Must be set before build().
         */
        Builder setModule(RegistrationSetupStateModule module);
        /**
         * Runs only once per state fragment, because createComponent's null check guards it.
         */
        RegistrationSetupStateComponent build();
        }

    //----------------------------------------------------------------------------------------------

    RegistrationSetupComponent.Builder getActivityComponentBuilder();

    //----------------------------------------------------------------------------------------------
    }
