/*
 * Activity that hosts WelcomeFragment as its content. It builds its activity-scoped component from
 * the application component's welcomeActivityComponent builder.
 */
package city.drill.app.words.welcome.ui.activity;

import city.drill.app.ApplicationComponent;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.activity.common.CommonContentRootActivity;
import city.drill.app.words.welcome.ui.fragment.WelcomeFragment;

public class WelcomeActivity extends CommonContentRootActivity {
    public WelcomeActivity() {
        super(WelcomeFragment.class);
    }

    @Override
    protected ActivityComponent createComponent(ApplicationComponent component) {
        // The builder must get the module before build(). The module is constructed with this
        // activity, so a new component is made per activity instance.
        final WelcomeActivityComponent.Builder builder = component.welcomeActivityComponent();
        builder.withModule(new WelcomeActivityModule(this));
        return builder.build();
    }
}
