/*
 * Retained, view-less holder for the registration setup dependency graph. The first time it is
 * asked, it builds its component from the application component and injects its own presenter from
 * it. Later requests get the same component back, which lets a recreated activity build its
 * component on the same graph. When the fragment is destroyed, it shuts the presenter down.
 */
package city.drill.app.shell.registration.setup.main.ui.fragment;

import city.drill.app.ApplicationComponent;
import city.drill.app.shellapp.registration.ui.setup.main.presenter.ShellLoginScreenPresenter;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.activity.common.CommonFragmentActivity;
import city.drill.app.ui.fragment.common.CommonFragment;
import city.drill.app.ui.fragment.common.utils.FragmentUtils;

public class RegistrationSetupStateFragment extends CommonFragment {
    ShellLoginScreenPresenter component;

    private RegistrationSetupStateFragmentComponent retainedComponent;

    public RegistrationSetupStateFragment() {
        // Retaining the instance keeps this fragment, and with it retainedComponent and the
        // presenter, alive across activity recreation.
        setRetainInstance(true);
    }

    @Override
    protected void injectDependencies(ActivityComponent component) {
    }

    public static RegistrationSetupStateFragment newInstance(CommonFragmentActivity activity) {
        return FragmentUtils.getOrAddFragment(RegistrationSetupStateFragment.class, activity.getSupportFragmentManager());
    }

    @Override
    public void onDestroy() {
        // Assumes getRetainedComponent has run, since that is the only place the presenter is
        // injected; before that, component is null.
        component.shutdown();

        super.onDestroy();
    }

    public RegistrationSetupStateFragmentComponent getRetainedComponent(ApplicationComponent parent) {
        // The first call builds the component and injects this fragment. Later calls ignore parent
        // and return the cached component.
        if (retainedComponent == null) {
            RegistrationSetupStateFragmentComponent.Builder builder = parent.registrationSetupStateComponentBuilder();
            builder.module(new RegistrationSetupStateFragmentModule(this));
            retainedComponent = builder.build();
            retainedComponent.inject(this);
        }
        return retainedComponent;
    }

    public interface Injector {
        void inject(RegistrationSetupStateFragment fragment);
    }
}
