/*
 * Keeps registration setup state alive across activity recreation. It retains its instance, is
 * found or added through get, and lazily builds and caches the RegistrationSetupStateComponent in
 * createComponent. That same call injects the fragment's ReportItem. The activity must call
 * createComponent before building its own component, and onDestroy shuts the ReportItem down once
 * the retained fragment is finally destroyed.
 */
package city.drill.app.registration.setup.main.ui.fragment;

import city.drill.app.ApplicationComponent;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.report.item.ReportItem;
import city.drill.app.ui.activity.common.CommonFragmentActivity;
import city.drill.app.ui.fragment.common.CommonFragment;
import city.drill.app.ui.fragment.common.utils.FragmentUtils;

//--------------------------------------------------------------------------------------------------

public class RegistrationSetupStateFragment extends CommonFragment
    {
    //----------------------------------------------------------------------------------------------

    public interface Injector
        {
        /**
         * RegistrationSetupStateComponent implements this; it is called only from createComponent.
         */
        void inject(RegistrationSetupStateFragment fragment);
        }

    //----------------------------------------------------------------------------------------------

    public RegistrationSetupStateFragment()
        {
        // A retained instance survives configuration changes, so stateComponent and the injected
        // ReportItem are kept rather than rebuilt.
        setRetainInstance(true);
        }

    //----------------------------------------------------------------------------------------------

    ReportItem registrationSetupComponent;

    //----------------------------------------------------------------------------------------------

    private RegistrationSetupStateComponent stateComponent;

    //----------------------------------------------------------------------------------------------

    public static RegistrationSetupStateFragment get(CommonFragmentActivity activity)
        {
        // Returns the fragment already registered with the manager, or adds a new one. Repeated
        // calls from recreated activities therefore see one instance.
        return FragmentUtils.getOrAddFragment(RegistrationSetupStateFragment.class, activity.getSupportFragmentManager());
        }

    //----------------------------------------------------------------------------------------------

    @Override
    protected void injectComponent(ActivityComponent activityComponent)
        {
        // Injected through createComponent() instead.
        }

    //----------------------------------------------------------------------------------------------

    @Override
    public void onDestroy()
        {
        // Depends on createComponent having run, since only its inject call sets this field.
        // Shutdown happens before the base onDestroy.
        this.registrationSetupComponent.shutdown();

        super.onDestroy();
        }

    //----------------------------------------------------------------------------------------------

    public RegistrationSetupStateComponent createComponent(ApplicationComponent applicationComponent)
        {
        // True only on the first call for this fragment instance. Later calls, including those
        // from recreated activities, reuse the cached component.
        if (this.stateComponent == null)
            {
            RegistrationSetupStateComponent.Builder builder = applicationComponent.registrationSetupStateBuilder();
            // The module receives this fragment but keeps nothing from it.
            builder.setModule(new RegistrationSetupStateModule(this));

            this.stateComponent = builder.build();
            // Injection follows the build immediately, so registrationSetupComponent is set before
            // the component reaches the activity.
            this.stateComponent.inject(this);
            }

        // The activity takes the builder for its own component from this returned object.
        return this.stateComponent;
        }

    //----------------------------------------------------------------------------------------------
    }
