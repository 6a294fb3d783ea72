/*
 * Supplies the AppPart for this screen by calling WriteFragmentModule.provideLessonType. That
 * method takes no dependencies and returns AppPart.WRITE, so this factory holds only the module.
 */
package city.drill.app.write.main.ui.fragment;

import city.drill.app.part.AppPart;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideLessonTypeFactory implements Factory<AppPart> {
  private final WriteFragmentModule module;

  public ProvideLessonTypeFactory(WriteFragmentModule module) {
    this.module = module;
  }

  @Override
  public AppPart get() {
    return provideLessonType(module);
  }

  public static ProvideLessonTypeFactory create(WriteFragmentModule module) {
    return new ProvideLessonTypeFactory(module);
  }

  /**
   * Null-checks the module's result before handing it to the graph.
   */
  public static AppPart provideLessonType(WriteFragmentModule instance) {
    return Preconditions.checkNotNull(instance.provideLessonType(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
