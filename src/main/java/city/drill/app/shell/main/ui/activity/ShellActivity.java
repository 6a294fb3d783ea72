/*
 * Hosts the shell screen with ShellFragment as its root content and builds the activity's DI
 * component. createComponent obtains a ShellStateFragment for this activity, initialises it with
 * the application component, takes the ShellActivityComponent builder from it, and supplies a
 * ShellActivityModule before building.
 */
package city.drill.app.shell.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import city.drill.app.ApplicationComponent;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.shell.main.ui.fragment.ShellFragment;
import city.drill.app.shell.main.ui.fragment.ShellStateFragment;
import city.drill.app.ui.activity.common.CommonContentRootActivity;

public class ShellActivity extends CommonContentRootActivity {
    public ShellActivity() {
        super(ShellFragment.class);
    }

    /**
     * Plain explicit intent for this activity, carrying no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ShellActivity.class);
    }

    @Override
    protected ActivityComponent createComponent(ApplicationComponent applicationComponent) {
        ShellActivityComponent.Builder builder = ShellStateFragment.newInstance(this)
                .initComponent(applicationComponent)
                .shellActivityComponentBuilder();
        builder.setModule(new ShellActivityModule(this));
        return builder.build();
    }
}
