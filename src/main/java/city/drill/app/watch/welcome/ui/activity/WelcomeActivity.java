/*
 * Hosts WelcomeFragment as the content root of the screen and builds the screen's dependency
 * component from the application component. The constructor hands the fragment class to the base
 * class. createComponent attaches a WelcomeActivityModule bound to this activity and then builds
 * the component.
 */
package city.drill.app.watch.welcome.ui.activity;

import city.drill.app.ApplicationComponent;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.activity.common.CommonContentRootActivity;
import city.drill.app.watch.welcome.ui.fragment.WelcomeFragment;

public class WelcomeActivity extends CommonContentRootActivity {

    public WelcomeActivity() {
        super(WelcomeFragment.class);
    }

    @Override
    protected ActivityComponent createComponent(ApplicationComponent applicationComponent) {
        // The builder comes from the application component, so this activity component is created
        // as a child of it.
        WelcomeActivityComponent.WelcomeActivityComponentBuilder builder = applicationComponent.welcomeActivityComponentBuilder();
        builder.module(new WelcomeActivityModule(this));
        return builder.build();
    }
}
