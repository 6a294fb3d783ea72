/*
 * Keeps the LoginActivity it is built with and provides it as the activity-scoped Context, which
 * ContextFactory reads through provideActivityContext.
 */
package city.drill.app.authorization.ui.activity;

import android.content.Context;

import city.drill.app.di.qualifiers.ActivityScope;
import city.drill.app.di.qualifiers.ForActivity;

public final class LoginActivityModule {
  private final LoginActivity activity;

  LoginActivityModule(LoginActivity activity) {
    this.activity = activity;
  }

  @ActivityScope
  @ForActivity
  Context provideActivityContext() {
    return activity;
  }
}
