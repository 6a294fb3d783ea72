/*
 * Supplies a Func1<Long, ProgramTimings> lookup function. get() resolves a LessonPresenter from
 * the provider and asks WriteFragmentModule.provideLessonLookup to wrap it, so each returned
 * function delegates its Long argument to that presenter.
 */
package city.drill.app.write.main.ui.fragment;

import city.drill.app.recognition.result.ProgramTimings;
import city.drill.app.component.lesson.LessonPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.functions.Func1;

public final class ProvideLessonLookupFactory implements Factory<Func1<Long, ProgramTimings>> {
  private final WriteFragmentModule module;

  private final Provider<LessonPresenter> instanceProvider;

  public ProvideLessonLookupFactory(
      WriteFragmentModule module, Provider<LessonPresenter> instanceProvider) {
    this.module = module;
    this.instanceProvider = instanceProvider;
  }

  @Override
  public Func1<Long, ProgramTimings> get() {
    return provideLessonLookup(module, instanceProvider.get());
  }

  public static ProvideLessonLookupFactory create(
      WriteFragmentModule module, Provider<LessonPresenter> instanceProvider) {
    return new ProvideLessonLookupFactory(module, instanceProvider);
  }

  /**
   * The function object itself is checked for null here. What it returns when applied is not
   * checked.
   */
  public static Func1<Long, ProgramTimings> provideLessonLookup(WriteFragmentModule instance,
      LessonPresenter instance2) {
    return Preconditions.checkNotNull(instance.provideLessonLookup(instance2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
