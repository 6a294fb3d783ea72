/*
 * Hosts WelcomeFragment as its root content and builds its activity component directly from the
 * application component with a welcome module. Unlike registration setup, it keeps no graph across
 * recreation.
 */
package city.drill.app.books.welcome.ui.activity;

import city.drill.app.ApplicationComponent;
import city.drill.app.books.welcome.ui.fragment.WelcomeFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.activity.common.CommonContentRootActivity;

public class WelcomeActivity extends CommonContentRootActivity {

  public WelcomeActivity() {
    super(WelcomeFragment.class);
  }

  @Override
  protected ActivityComponent createComponent(ApplicationComponent applicationComponent) {
    WelcomeActivityComponent.Builder welcomeActivityComponentBuilder = applicationComponent
        .getWelcomeActivityComponentBuilder();
    welcomeActivityComponentBuilder.setModule(new WelcomeActivityModule(this));
    return welcomeActivityComponentBuilder.build();
  }
}
