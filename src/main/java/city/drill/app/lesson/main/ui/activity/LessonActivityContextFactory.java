/*
 * Supplies the lesson activity's Context by calling LessonActivityModule.provideContext, which
 * returns the activity itself; create and get both route through the static provideContext.
 */
package city.drill.app.lesson.main.ui.activity;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LessonActivityContextFactory implements Factory<Context> {
  private final LessonActivityModule module;

  public LessonActivityContextFactory(LessonActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static LessonActivityContextFactory create(LessonActivityModule module) {
    return new LessonActivityContextFactory(module);
  }

  public static Context provideContext(LessonActivityModule module) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // a caller never receives null.
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
