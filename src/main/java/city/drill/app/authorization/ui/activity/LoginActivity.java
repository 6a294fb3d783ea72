/*
 * Hosts the login screen. It builds its own injection component from the application's component,
 * inflates a layout whose fragment does the login work, and passes later intents to that fragment.
 * Links that arrive while the activity is alive are therefore handled the same way as at creation.
 */
package city.drill.app.authorization.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import city.drill.app.ApplicationComponent;
import city.drill.app.ViewIds;
import city.drill.app.authorization.ui.fragment.LoginFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.databinding.ActivityLoginBinding;
import city.drill.app.ui.activity.common.CommonStyledFragmentActivity;
import city.drill.app.util.events.Event;
import city.drill.app.util.events.EventType;

public class LoginActivity extends CommonStyledFragmentActivity {
  @Override
  protected ActivityComponent createComponent(ApplicationComponent applicationComponent) {
    // The module wraps this activity, so the component's Context binding resolves to it.
    LoginActivityComponent.Builder builder = applicationComponent.getAuthorizationComponent();
    builder.module(new LoginActivityModule(this));
    return builder.build();
  }

  public LoginFragment getLoginFragment() {
    return (LoginFragment) getSupportFragmentManager().findFragmentById(ViewIds.login_fragment);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActivityLoginBinding.inflate(getLayoutInflater(), getContainer(), true);

    getEventBus().post(new Event(EventType.CLEAR_TASK, this));
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // getLoginFragment finds the fragment by its view ID, so this relies on the layout inflated in
    // onCreate still holding that fragment.
    getLoginFragment().reinitFromIntent(intent);
  }
}
