/*
 * Hosts the watch registration setup flow by handing RegistrationSetupFragment's class to the base
 * activity. Its component comes from the retained RegistrationSetupStateFragment, so the retained
 * subcomponent survives recreation while a new activity component is built each time. After the
 * base onCreate, it posts a CLEAR_TASK event with itself as source.
 */
package city.drill.app.watch.registration.setup.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import city.drill.app.ApplicationComponent;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.activity.common.CommonContentRootActivity;
import city.drill.app.util.events.Event;
import city.drill.app.util.events.EventType;
import city.drill.app.watch.registration.setup.main.ui.fragment.RegistrationSetupFragment;
import city.drill.app.watch.registration.setup.main.ui.fragment.RegistrationSetupStateFragment;

public class RegistrationSetupActivity extends CommonContentRootActivity {
    public RegistrationSetupActivity() {
        super(RegistrationSetupFragment.class);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, RegistrationSetupActivity.class);
    }

    @Override
    protected ActivityComponent createComponent(ApplicationComponent applicationComponent) {
        // createSubcomponent builds the retained component only while the state fragment's field
        // is null. A recreated activity therefore gets a fresh builder from the same retained
        // component.
        RegistrationSetupActivityComponent.ComponentBuilder builder = RegistrationSetupStateFragment.obtainFor(this).createSubcomponent(applicationComponent).activityComponentBuilder();
        // The module must be supplied before build(), because RegistrationSetupActivityModule can
        // only be created with this activity.
        builder.module(new RegistrationSetupActivityModule(this));
        return builder.build();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getEventBus().post(new Event(EventType.CLEAR_TASK, this));
    }
}
