/*
 * Supplies the CourseDetailsRepository binding. get() resolves a LearningUnitPresenter from the
 * provider on each call and passes it to WriteFragmentModule.provideRemoteSource, which returns
 * the presenter itself under the repository type.
 */
package city.drill.app.write.main.ui.fragment;

import city.drill.app.lesson.select.CourseDetailsRepository;
import city.drill.app.write.learningunit.LearningUnitPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideRemoteSourceFactory implements Factory<CourseDetailsRepository> {
  private final WriteFragmentModule module;

  private final Provider<LearningUnitPresenter> instanceProvider;

  public ProvideRemoteSourceFactory(
      WriteFragmentModule module, Provider<LearningUnitPresenter> instanceProvider) {
    this.module = module;
    this.instanceProvider = instanceProvider;
  }

  @Override
  public CourseDetailsRepository get() {
    return provideRemoteSource(module, instanceProvider.get());
  }

  public static ProvideRemoteSourceFactory create(
      WriteFragmentModule module, Provider<LearningUnitPresenter> instanceProvider) {
    return new ProvideRemoteSourceFactory(module, instanceProvider);
  }

  /**
   * Shared by get() and direct callers. The module's result must be non-null, or checkNotNull
   * throws with the message shown.
   */
  public static CourseDetailsRepository provideRemoteSource(WriteFragmentModule instance,
      LearningUnitPresenter instance2) {
    return Preconditions.checkNotNull(instance.provideRemoteSource(instance2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
