/*
 * Supplies ActiveCourseDetailsRepository by passing the ActiveCourseUnitInfoLoader from its
 * provider to GrammarModule, which returns that loader as is. Each get() asks the provider again.
 * Any sharing of instances therefore comes from that provider, or from caching applied around this
 * factory, not from the factory itself. The static method lets a caller that already holds a
 * loader reach the binding without a Provider.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.course.unit.info.ActiveCourseUnitInfoLoader;
import city.drill.app.lesson.activecourse.detail.ActiveCourseDetailsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideActiveCourseDetailsRepositoryFactory implements Factory<ActiveCourseDetailsRepository> {
  private final GrammarModule module;

  private final Provider<ActiveCourseUnitInfoLoader> provider;

  public ProvideActiveCourseDetailsRepositoryFactory(GrammarModule module,
      Provider<ActiveCourseUnitInfoLoader> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideActiveCourseDetailsRepositoryFactory create(GrammarModule module,
      Provider<ActiveCourseUnitInfoLoader> provider) {
    return new ProvideActiveCourseDetailsRepositoryFactory(module, provider);
  }

  public static ActiveCourseDetailsRepository provideActiveCourseDetailsRepository(GrammarModule instance,
      ActiveCourseUnitInfoLoader loader) {
    // A null result raises NullPointerException with this message instead of reaching consumers
    // that expect a value.
    return Preconditions.checkNotNull(instance.provideActiveCourseDetailsRepository(loader),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ActiveCourseDetailsRepository get() {
    // Resolves the loader anew on each call.
    return provideActiveCourseDetailsRepository(module, provider.get());
  }
}
