/*
 * The shell's welcome screen, an activity that hosts WelcomeFragment as its content. It builds its
 * own injection component from the application component.
 */
package city.drill.app.shell.welcome.ui.activity;

import city.drill.app.ApplicationComponent;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.shell.welcome.ui.fragment.WelcomeFragment;
import city.drill.app.ui.activity.common.CommonContentRootActivity;

public class WelcomeActivity extends CommonContentRootActivity {
    public WelcomeActivity() {
        super(WelcomeFragment.class);
    }

    /**
     * Builds the component from the application's shellWelcomeComponent builder, with a module
     * made for this activity.
     */
    @Override protected ActivityComponent createComponent(ApplicationComponent component) {
        WelcomeActivityComponent.Builder builder = component.shellWelcomeComponent();
        builder.setModule(new WelcomeActivityModule(this));
        return builder.build();
    }
}
