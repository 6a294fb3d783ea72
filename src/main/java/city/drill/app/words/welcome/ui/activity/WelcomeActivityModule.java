/*
 * Module bound to WelcomeActivity that takes the activity but keeps no state and provides nothing.
 */
package city.drill.app.words.welcome.ui.activity;

public final class WelcomeActivityModule {
    WelcomeActivityModule(WelcomeActivity activity) {
    }
}
