/*
 * Retained-fragment-scoped component that injects RegistrationSetupStateFragment. It hands out
 * activity component builders, so every activity component is created from this one retained
 * instance.
 */
package city.drill.app.watch.registration.setup.main.ui.fragment;

import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.watch.registration.setup.main.ui.activity.RegistrationSetupActivityComponent;

@RetainedFragmentScope
public interface RetainedStateComponent extends RegistrationSetupStateFragment.StateFragmentCallback {
    RegistrationSetupActivityComponent.ComponentBuilder activityComponentBuilder();

    public interface RetainedStateComponentBuilder {
        RetainedStateComponent build();

        RetainedStateComponent.RetainedStateComponentBuilder module(RetainedStateModule interactor);
    }
}
