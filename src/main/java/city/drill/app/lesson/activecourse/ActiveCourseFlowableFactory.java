/*
 * Builds the shared stream of the active course. get() reads the current course preference from
 * stateProvider and hands it, with the stored module, to provideCourseFlowable. That method asks
 * ActiveCourseModule for the replayed stream and passes it to e_2.c with a null-return message
 * before returning it.
 */
package city.drill.app.lesson.activecourse;

import city.drill.app.lesson.main.data.api.lesson.Course;

import com.f2prateek.rx.preferences2.Preference;

import g.c.c;
import g.c.e_2;

import io.reactivex.Flowable;

import k.a.a;

public final class ActiveCourseFlowableFactory implements c<Flowable<Course>> {
  private final ActiveCourseModule module;

  private final a<Preference<Course>> stateProvider;

  public ActiveCourseFlowableFactory(ActiveCourseModule module, a<Preference<Course>> stateProvider) {
    this.module = module;
    this.stateProvider = stateProvider;
  }

  @Override
  public Flowable<Course> get() {
    return provideCourseFlowable(module, stateProvider.get());
  }

  public static ActiveCourseFlowableFactory create(ActiveCourseModule module,
      a<Preference<Course>> stateProvider) {
    return new ActiveCourseFlowableFactory(module, stateProvider);
  }

  /**
   * Static so that a caller already holding a module and a preference can build the stream without
   * a factory instance; get() routes through it.
   */
  public static Flowable<Course> provideCourseFlowable(ActiveCourseModule instance,
      Preference<Course> state) {
    Flowable<Course> flowable = instance.provideCourseFlowable(state);
    e_2.c(flowable, "Cannot return null from a non-@Nullable @Provides method");
    return flowable;
  }
}
