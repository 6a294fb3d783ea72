/*
 * Creates a SelectLearningUnitMenu on demand from three providers: one for the parent id, one for
 * the course loader and one for the context.
 */
package city.drill.app.features.speak.menu.unit.selection.presenter;

import android.content.Context;

import city.drill.app.lesson.select.CourseListLoader;

public final class SelectLearningUnitMenuFactory implements g.c.c<SelectLearningUnitMenu> {
  private final k.a.a<String> parentIdProvider;

  private final k.a.a<CourseListLoader> helperProvider;

  private final k.a.a<Context> contextProvider;

  public SelectLearningUnitMenuFactory(k.a.a<String> parentIdProvider,
      k.a.a<CourseListLoader> helperProvider, k.a.a<Context> contextProvider) {
    this.parentIdProvider = parentIdProvider;
    this.helperProvider = helperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SelectLearningUnitMenu get() {
    // Each call asks every provider again and builds a new menu, so no instance is cached here.
    return new SelectLearningUnitMenu(parentIdProvider.get(), helperProvider.get(), contextProvider.get());
  }

  /**
   * A static entry point with the same effect as the constructor; it only stores the providers, so
   * nothing is fetched from them until get is called.
   */
  public static SelectLearningUnitMenuFactory create(k.a.a<String> parentIdProvider,
      k.a.a<CourseListLoader> helperProvider, k.a.a<Context> contextProvider) {
    return new SelectLearningUnitMenuFactory(parentIdProvider, helperProvider, contextProvider);
  }
}
