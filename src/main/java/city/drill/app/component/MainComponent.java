/*
 * Exposes two component builders, one for the write fragment and one for the welcome activity.
 */
package city.drill.app.component;

import city.drill.app.write.main.ui.fragment.WriteFragmentComponent;
import city.drill.app.write.welcome.ui.activity.di.WelcomeComponentBuilder;

public interface MainComponent {
    WriteFragmentComponent.Builder writeFragmentComponent();

    WelcomeComponentBuilder getWelcomeActivityComponent();
}
