/*
 * A module whose constructor takes the welcome activity but stores nothing.
 */
package city.drill.app.shell.welcome.ui.activity;

public final class WelcomeActivityModule {
    WelcomeActivityModule(WelcomeActivity activity) {
    }
}
