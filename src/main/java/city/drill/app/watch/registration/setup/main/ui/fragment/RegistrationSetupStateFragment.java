/*
 * Retained holder for RetainedStateComponent. setRetainInstance(true) keeps this instance across
 * activity recreation, so the subcomponent and the MediaPresenter injected through it persist
 * between activities. The activity calls obtainFor and then createSubcomponent. Injection happens
 * inside createSubcomponent, which is why injectDependencies is empty. onDestroy shuts the
 * presenter down.
 */
package city.drill.app.watch.registration.setup.main.ui.fragment;

import city.drill.app.ApplicationComponent;
import city.drill.app.watch.media.di.MediaPresenter;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.activity.common.CommonFragmentActivity;
import city.drill.app.ui.fragment.common.CommonFragment;
import city.drill.app.ui.fragment.common.utils.FragmentUtils;

public class RegistrationSetupStateFragment extends CommonFragment {
    MediaPresenter component;
    private RetainedStateComponent subcomponent;

    public RegistrationSetupStateFragment() {
        // Set in the constructor so retention applies from the first attach.
        this.setRetainInstance(true);
    }

    public static RegistrationSetupStateFragment obtainFor(CommonFragmentActivity activity) {
        return FragmentUtils.getOrAddFragment(RegistrationSetupStateFragment.class, activity.getSupportFragmentManager());
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
    }

    @Override
    public void onDestroy() {
        // Requires that createSubcomponent has already run, since only its inject call sets
        // component.
        this.component.shutdown();
        super.onDestroy();
    }

    // Builds the retained component only once and injects this fragment with it.
    public RetainedStateComponent createSubcomponent(ApplicationComponent applicationComponent) {
        // On a retained instance that already holds a subcomponent, the new applicationComponent
        // argument is ignored and the stored one is returned.
        if (this.subcomponent == null) {
            RetainedStateComponent.RetainedStateComponentBuilder builder = applicationComponent.retainedStateComponentBuilder();
            builder.module(new RetainedStateModule(this));
            this.subcomponent = builder.build();
            this.subcomponent.inject(this);
        }

        return this.subcomponent;
    }

    public interface StateFragmentCallback {
        void inject(RegistrationSetupStateFragment fragment);
    }
}
