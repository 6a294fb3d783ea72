/*
 * Supplies an ActiveCourseDetailsRepository to the Dagger graph. get() pulls an
 * ActiveCoursePresenter from its provider each time it is called and passes it to
 * WriteFragmentModule.provideDataSource through the static helper.
 */
package city.drill.app.write.main.ui.fragment;

import city.drill.app.lesson.activecourse.detail.ActiveCourseDetailsRepository;
import city.drill.app.write.activecourse.ActiveCoursePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideDataSourceFactory implements Factory<ActiveCourseDetailsRepository> {
  private final WriteFragmentModule module;

  private final Provider<ActiveCoursePresenter> instanceProvider;

  public ProvideDataSourceFactory(
      WriteFragmentModule module, Provider<ActiveCoursePresenter> instanceProvider) {
    this.module = module;
    this.instanceProvider = instanceProvider;
  }

  @Override
  public ActiveCourseDetailsRepository get() {
    return provideDataSource(module, instanceProvider.get());
  }

  public static ProvideDataSourceFactory create(
      WriteFragmentModule module, Provider<ActiveCoursePresenter> instanceProvider) {
    return new ProvideDataSourceFactory(module, instanceProvider);
  }

  /**
   * The static form lets a caller that already holds a module and a presenter skip the Provider.
   * checkNotNull turns a null result from the module into a NullPointerException with the given
   * message.
   */
  public static ActiveCourseDetailsRepository provideDataSource(WriteFragmentModule instance,
      ActiveCoursePresenter instance2) {
    return Preconditions.checkNotNull(instance.provideDataSource(instance2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
