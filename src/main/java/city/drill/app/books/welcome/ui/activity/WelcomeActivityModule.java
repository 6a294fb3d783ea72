/*
 * Provides nothing and ignores the activity passed to its constructor.
 */
package city.drill.app.books.welcome.ui.activity;

public final class WelcomeActivityModule {

  WelcomeActivityModule(WelcomeActivity activity) {
  }
}
