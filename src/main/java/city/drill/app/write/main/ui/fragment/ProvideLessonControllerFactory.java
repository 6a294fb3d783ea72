/*
 * Supplies the write-lesson LessonPresenter2 binding. get() takes a LessonScopeComponent from its
 * provider and passes it to WriteFragmentModule.provideLessonController, which returns that same
 * object typed as a presenter over WriteLessonState.
 */
package city.drill.app.write.main.ui.fragment;

import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.component.write.lesson.WriteLessonState;
import city.drill.app.component.lesson.LessonScopeComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideLessonControllerFactory implements Factory<LessonPresenter2<WriteLessonState, ?, ?, ?>> {
  private final WriteFragmentModule module;

  private final Provider<LessonScopeComponent> instanceProvider;

  public ProvideLessonControllerFactory(
      WriteFragmentModule module, Provider<LessonScopeComponent> instanceProvider) {
    this.module = module;
    this.instanceProvider = instanceProvider;
  }

  @Override
  public LessonPresenter2<WriteLessonState, ?, ?, ?> get() {
    return provideLessonController(module, instanceProvider.get());
  }

  public static ProvideLessonControllerFactory create(
      WriteFragmentModule module, Provider<LessonScopeComponent> instanceProvider) {
    return new ProvideLessonControllerFactory(module, instanceProvider);
  }

  /**
   * Static entry point shared by get() and by any caller holding both arguments directly. A null
   * from the module is rejected with a NullPointerException carrying the message shown.
   */
  public static LessonPresenter2<WriteLessonState, ?, ?, ?> provideLessonController(
      WriteFragmentModule instance, LessonScopeComponent instance2) {
    return Preconditions.checkNotNull(instance.provideLessonController(instance2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
