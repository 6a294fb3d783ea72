/*
 * Module for the welcome screen's component; it keeps nothing from the activity it receives.
 */
package city.drill.app.watch.welcome.ui.activity;

public final class WelcomeActivityModule {

    WelcomeActivityModule(WelcomeActivity activity) {
        // Intentionally empty
    }
}
