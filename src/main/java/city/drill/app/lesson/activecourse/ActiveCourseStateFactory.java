/*
 * Supplies the active course preference. get() reads an AppPart from sourceProvider and passes it,
 * with the stored module, to provideCourseState. That method delegates to
 * ActiveCourseModule.provideCourseState, which returns AppPartRegistry.getUnitSource, and hands
 * the result to e_2.c with a null-return message.
 */
package city.drill.app.lesson.activecourse;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.main.data.api.lesson.Course;

import com.f2prateek.rx.preferences2.Preference;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ActiveCourseStateFactory implements c<Preference<Course>> {
  private final ActiveCourseModule module;

  private final a<AppPart> sourceProvider;

  public ActiveCourseStateFactory(ActiveCourseModule module, a<AppPart> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Preference<Course> get() {
    return provideCourseState(module, sourceProvider.get());
  }

  public static ActiveCourseStateFactory create(ActiveCourseModule module, a<AppPart> sourceProvider) {
    return new ActiveCourseStateFactory(module, sourceProvider);
  }

  /**
   * Static entry used by get(); a caller with a module and an AppPart already at hand can call it
   * directly.
   */
  public static Preference<Course> provideCourseState(ActiveCourseModule instance, AppPart source) {
    Preference<Course> state = instance.provideCourseState(source);
    e_2.c(state, "Cannot return null from a non-@Nullable @Provides method");
    return state;
  }
}
