/*
 * Supplies the HintPresenter binding from a RetainedLessonPresenter. get() resolves the presenter
 * from the provider and WriteFragmentModule.provideStateStore returns it unchanged under the
 * HintPresenter type, after a null check.
 */
package city.drill.app.write.main.ui.fragment;

import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.component.retained.lesson.RetainedLessonPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideStateStoreFactory implements Factory<HintPresenter> {
  private final WriteFragmentModule module;

  private final Provider<RetainedLessonPresenter> instanceProvider;

  public ProvideStateStoreFactory(
      WriteFragmentModule module, Provider<RetainedLessonPresenter> instanceProvider) {
    this.module = module;
    this.instanceProvider = instanceProvider;
  }

  @Override
  public HintPresenter get() {
    return provideStateStore(module, instanceProvider.get());
  }

  public static ProvideStateStoreFactory create(
      WriteFragmentModule module, Provider<RetainedLessonPresenter> instanceProvider) {
    return new ProvideStateStoreFactory(module, instanceProvider);
  }

  /**
   * A null return from the module raises a NullPointerException with the message shown.
   */
  public static HintPresenter provideStateStore(WriteFragmentModule instance,
      RetainedLessonPresenter instance2) {
    return Preconditions.checkNotNull(instance.provideStateStore(instance2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
