/*
 * Supplies the login activity's Context through Dagger. get() delegates to the static
 * provideContext, which asks the given LoginActivityModule for its activity and fails at once on
 * null.
 */
package city.drill.app.authorization.ui.activity;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContextFactory implements Factory<Context> {
  private final LoginActivityModule module;

  public ContextFactory(LoginActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(LoginActivityModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(LoginActivityModule instance) {
    // If the module returns null, Preconditions.checkNotNull throws a NullPointerException with
    // this message, so get() never hands out null.
    return Preconditions.checkNotNull(instance.provideActivityContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
