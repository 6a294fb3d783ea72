/*
 * Hosts the registration setup screen with RegistrationSetupFragment as its root fragment.
 * createComponent gets the retained RegistrationSetupStateFragment, has it build or reuse its
 * state component, and from that builds a fresh RegistrationSetupComponent for this activity
 * instance. The state graph therefore outlives activity recreation, while each activity instance
 * gets its own component. onCreate posts a CLEAR_TASK event once the base setup has run.
 */
package city.drill.app.registration.setup.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import city.drill.app.ApplicationComponent;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupFragment;
import city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupStateComponent;
import city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupStateFragment;
import city.drill.app.ui.activity.common.CommonContentRootActivity;
import city.drill.app.util.events.Event;
import city.drill.app.util.events.EventType;

//--------------------------------------------------------------------------------------------------

public class RegistrationSetupActivity extends CommonContentRootActivity
    {
    //----------------------------------------------------------------------------------------------

    public RegistrationSetupActivity()
        {
        // Hands the root fragment class to the base activity. RegistrationSetupFragment later
        // injects itself from the component returned by createComponent.
        super(RegistrationSetupFragment.class);
        }

    //----------------------------------------------------------------------------------------------

    public static Intent createIntent(Context context)
        {
        // Plain explicit intent with no extras.
        return new Intent(context, RegistrationSetupActivity.class);
        }

    //----------------------------------------------------------------------------------------------

    @Override
    protected ActivityComponent createComponent(ApplicationComponent applicationComponent)
        {
        // getOrAddFragment returns the retained state fragment already in the manager, or adds
        // one. A recreated activity therefore reaches the same instance and its cached state
        // component.
        RegistrationSetupStateFragment stateFragment = RegistrationSetupStateFragment.get(this);
        // The state component is built only on the first call for this fragment; later calls
        // return the cached one.
        RegistrationSetupStateComponent stateComponent = stateFragment.createComponent(applicationComponent);
        RegistrationSetupComponent.Builder builder = stateComponent.getActivityComponentBuilder();
        // The module receives this activity but keeps no reference to it.
        builder.setModule(new RegistrationSetupModule(this));
        return builder.build();
        }

    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);
        // Posted only after super.onCreate has finished, with this activity passed along in the
        // event.
        getEventBus().post(new Event(EventType.CLEAR_TASK, this));
        }

    //----------------------------------------------------------------------------------------------
    }
