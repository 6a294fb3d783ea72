/*
 * Creates a new CourseSelectPresenter on each get(), reading the parent id, course list loader,
 * menu, active course repository, details repository and context from their providers at call
 * time. create() builds the factory from the same six providers in the same order.
 */
package city.drill.app.lesson.select;

import android.content.Context;

import city.drill.app.lesson.activecourse.detail.ActiveCourseDetailsRepository;
import city.drill.app.features.speak.menu.unit.selection.presenter.SelectLearningUnitMenu;

import g.c.c;

import k.a.a;

public final class CourseSelectPresenterFactory implements c<CourseSelectPresenter> {
  /**
   * Feeds the parent id that the presenter suffixes with .Main to form its key.
   */
  private final a<String> parentIdProvider;

  private final a<CourseListLoader> courseListProvider;

  private final a<SelectLearningUnitMenu> pagerProvider;

  /**
   * Supplies the selection source that is handed to the presenter's superclass.
   */
  private final a<ActiveCourseDetailsRepository> activeCourseProvider;

  private final a<CourseDetailsRepository> detailsProvider;

  private final a<Context> contextProvider;

  public CourseSelectPresenterFactory(
      a<String> parentIdProvider,
      a<CourseListLoader> courseListProvider,
      a<SelectLearningUnitMenu> pagerProvider,
      a<ActiveCourseDetailsRepository> activeCourseProvider,
      a<CourseDetailsRepository> detailsProvider,
      a<Context> contextProvider) {
    this.parentIdProvider = parentIdProvider;
    this.courseListProvider = courseListProvider;
    this.pagerProvider = pagerProvider;
    this.activeCourseProvider = activeCourseProvider;
    this.detailsProvider = detailsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CourseSelectPresenter get() {
    // Argument order must match the presenter constructor: parent id, list loader, menu from
    // pagerProvider, selection from activeCourseProvider, details and context.
    return new CourseSelectPresenter(
        parentIdProvider.get(),
        courseListProvider.get(),
        pagerProvider.get(),
        activeCourseProvider.get(),
        detailsProvider.get(),
        contextProvider.get());
  }

  public static CourseSelectPresenterFactory create(
      a<String> parentIdProvider,
      a<CourseListLoader> courseListProvider,
      a<SelectLearningUnitMenu> pagerProvider,
      a<ActiveCourseDetailsRepository> activeCourseProvider,
      a<CourseDetailsRepository> detailsProvider,
      a<Context> contextProvider) {
    return new CourseSelectPresenterFactory(
        parentIdProvider,
        courseListProvider,
        pagerProvider,
        activeCourseProvider,
        detailsProvider,
        contextProvider);
  }
}
