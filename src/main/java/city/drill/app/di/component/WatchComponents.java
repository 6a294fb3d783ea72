/*
 * An injection interface that exposes three component builders, one for the watch state, one for
 * the welcome activity and one for the retained registration state.
 */
package city.drill.app.di.component;

import city.drill.app.watch.main.ui.fragment.WatchStateComponent;
import city.drill.app.watch.registration.setup.main.ui.fragment.RetainedStateComponent;
import city.drill.app.watch.welcome.ui.activity.WelcomeActivityComponent;

public interface WatchComponents {
    WatchStateComponent.Builder watchStateComponentBuilder();
    WelcomeActivityComponent.WelcomeActivityComponentBuilder welcomeActivityComponentBuilder();
    RetainedStateComponent.RetainedStateComponentBuilder retainedStateComponentBuilder();
}
