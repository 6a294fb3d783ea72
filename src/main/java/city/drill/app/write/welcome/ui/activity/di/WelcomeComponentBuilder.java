package city.drill.app.write.welcome.ui.activity.di;

import city.drill.app.injection.component.ActivityComponent;

/**
 * Builds the write part's welcome component; what it builds injects AbstractWelcomeFragment and
 * MessageDialogFragment, like the other parts' welcome components.
 */
public interface WelcomeComponentBuilder extends ActivityComponent.Builder {
}
