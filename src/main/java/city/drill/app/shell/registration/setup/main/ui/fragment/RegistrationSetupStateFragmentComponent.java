/*
 * Component scoped to the retained fragment. It injects the state fragment and is the parent of
 * the activity component, exposing a builder for it so activity-scoped objects can depend on
 * retained ones.
 */
package city.drill.app.shell.registration.setup.main.ui.fragment;

import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivityComponent;

@RetainedFragmentScope
public interface RegistrationSetupStateFragmentComponent extends RegistrationSetupStateFragment.Injector {
    interface Builder {
        Builder module(RegistrationSetupStateFragmentModule module);

        RegistrationSetupStateFragmentComponent build();
    }

    RegistrationSetupActivityComponent.Builder activityComponentBuilder();
}
