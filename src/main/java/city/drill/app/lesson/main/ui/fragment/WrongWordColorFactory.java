/*
 * Supplies the wrong-word color holder by calling LessonFragmentModule.provideWrongWordColor,
 * which creates a new holder starting at 0. Two get calls on this factory therefore return two
 * separate holders.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.binding.ObservableValue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WrongWordColorFactory implements Factory<ObservableValue<Integer>> {
  private final LessonFragmentModule module;

  public WrongWordColorFactory(LessonFragmentModule module) {
    this.module = module;
  }

  @Override
  public ObservableValue<Integer> get() {
    return provideWrongWordColor(module);
  }

  public static WrongWordColorFactory create(LessonFragmentModule module) {
    return new WrongWordColorFactory(module);
  }

  public static ObservableValue<Integer> provideWrongWordColor(LessonFragmentModule instance) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideWrongWordColor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
