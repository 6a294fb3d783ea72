/*
 * Hosts the registration setup screen, with RegistrationSetupFragment as its root content. On
 * creation it posts an event asking to clear the task. Its dependency graph is a child component
 * obtained from the component held by a retained state fragment, so that parent graph and its
 * presenter outlive the activity.
 */
package city.drill.app.books.registration.setup.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import city.drill.app.ApplicationComponent;
import city.drill.app.books.registration.setup.main.ui.fragment.RegistrationSetupFragment;
import city.drill.app.books.registration.setup.main.ui.fragment.RegistrationSetupStateFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.activity.common.CommonContentRootActivity;
import city.drill.app.util.events.Event;
import city.drill.app.util.events.EventType;

public class RegistrationSetupActivity extends CommonContentRootActivity {


  public RegistrationSetupActivity() {
    super(RegistrationSetupFragment.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Posted after super.onCreate, with the activity itself attached to the event.
    getEventBus().post(new Event(EventType.CLEAR_TASK, this));
  }

  @Override
  protected ActivityComponent createComponent(ApplicationComponent applicationComponent) {
    // The state fragment builds its component only once; each call here gets a fresh child builder
    // from it, so every activity instance gets its own activity component.
    RegistrationSetupActivityComponent.Builder registrationSetupActivityComponentBuilder = RegistrationSetupStateFragment
        .newInstance(this)
        .getComponent(applicationComponent).getActivityComponentBuilder();
    registrationSetupActivityComponentBuilder.setModule(new RegistrationSetupActivityModule(this));
    return registrationSetupActivityComponentBuilder.build();
  }

  /**
   * The intent carries no extras.
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, RegistrationSetupActivity.class);
  }
}
