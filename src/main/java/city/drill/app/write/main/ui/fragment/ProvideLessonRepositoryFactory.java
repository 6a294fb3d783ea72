/*
 * Chooses the LessonManagerLoader used by the write lesson. It combines a standalone flag with two
 * deferred candidates, a RetainedLessonManager and a WriteLessonPresenter. get() resolves the flag
 * at once but wraps each candidate in DoubleCheck.lazy, so
 * WriteFragmentModule.provideLessonRepository can build only the branch it picks.
 */
package city.drill.app.write.main.ui.fragment;

import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader2.RetainedLessonManager;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.presentation.writelesson.WriteLessonPresenter;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideLessonRepositoryFactory implements Factory<LessonManagerLoader<Course, TimedCourse>> {
  private final WriteFragmentModule module;

  private final Provider<Boolean> standaloneProvider;

  private final Provider<RetainedLessonManager> localProvider;

  private final Provider<WriteLessonPresenter> remoteProvider;

  public ProvideLessonRepositoryFactory(
      WriteFragmentModule module, Provider<Boolean> standaloneProvider,
      Provider<RetainedLessonManager> localProvider,
      Provider<WriteLessonPresenter> remoteProvider) {
    this.module = module;
    this.standaloneProvider = standaloneProvider;
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
  }

  @Override
  public LessonManagerLoader<Course, TimedCourse> get() {
    // Each get() call creates new Lazy wrappers. Within one wrapper, the first get() builds the
    // candidate and later calls return that same instance.
    return provideLessonRepository(module, standaloneProvider.get(), DoubleCheck.lazy(localProvider), DoubleCheck.lazy(remoteProvider));
  }

  public static ProvideLessonRepositoryFactory create(
      WriteFragmentModule module, Provider<Boolean> standaloneProvider,
      Provider<RetainedLessonManager> localProvider,
      Provider<WriteLessonPresenter> remoteProvider) {
    return new ProvideLessonRepositoryFactory(module, standaloneProvider, localProvider, remoteProvider);
  }

  /**
   * With standaloneTraining true the module returns local.get(), otherwise remote.get(). The
   * unchosen Lazy is never resolved, so its dependencies are never created.
   */
  public static LessonManagerLoader<Course, TimedCourse> provideLessonRepository(
      WriteFragmentModule instance, boolean standaloneTraining,
      Lazy<RetainedLessonManager> local,
      Lazy<WriteLessonPresenter> remote) {
    return Preconditions.checkNotNull(instance.provideLessonRepository(standaloneTraining, local, remote), "Cannot return null from a non-@Nullable @Provides method");
  }
}
