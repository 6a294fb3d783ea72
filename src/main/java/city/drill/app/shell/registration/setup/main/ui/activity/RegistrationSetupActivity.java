/*
 * Hosts the registration setup screen by passing its fragment class to the base activity. Its
 * injection component comes from a component kept by a retained state fragment, so the presenter
 * behind it survives activity recreation. On creation it posts a CLEAR_TASK event carrying this
 * activity on the event bus.
 */
package city.drill.app.shell.registration.setup.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import city.drill.app.ApplicationComponent;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupFragment;
import city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragment;
import city.drill.app.ui.activity.common.CommonContentRootActivity;
import city.drill.app.util.events.Event;
import city.drill.app.util.events.EventType;

public class RegistrationSetupActivity extends CommonContentRootActivity {
    public RegistrationSetupActivity() {
        super(RegistrationSetupFragment.class);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, RegistrationSetupActivity.class);
    }

    @Override
    protected ActivityComponent createComponent(ApplicationComponent parent) {
        // getOrAddFragment reuses a state fragment already in the fragment manager, so after
        // recreation the same retained component, and its presenter, back the new activity
        // component instead of being rebuilt.
        RegistrationSetupActivityComponent.Builder builder = RegistrationSetupStateFragment.newInstance(this)
                .getRetainedComponent(parent)
                .activityComponentBuilder();
        builder.module(new RegistrationSetupActivityModule(this));
        return builder.build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getEventBus().post(new Event(EventType.CLEAR_TASK, this));
    }
}
