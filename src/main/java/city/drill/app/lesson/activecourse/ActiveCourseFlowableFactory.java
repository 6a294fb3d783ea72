package city.drill.app.lesson.activecourse;

import city.drill.app.lesson.main.data.api.lesson.Course;

import f.c.a.b.g_2;

import g.c.c;
import g.c.e_2;

import io.reactivex.Flowable;

import k.a.a;

/**
 * Factory that provides the stream of the active course and rejects a null result.
 */
public final class ActiveCourseFlowableFactory implements c<Flowable<Course>> {
  private final ActiveCourseModule module;

  private final a<g_2<Course>> stateProvider;

  public ActiveCourseFlowableFactory(ActiveCourseModule module, a<g_2<Course>> stateProvider) {
    this.module = module;
    this.stateProvider = stateProvider;
  }

  @Override
  public Flowable<Course> get() {
    // The state is read from its provider on each get() call, then turned into a stream by the
    // module.
    return provideCourseFlowable(module, stateProvider.get());
  }

  public static ActiveCourseFlowableFactory create(ActiveCourseModule module,
      a<g_2<Course>> stateProvider) {
    return new ActiveCourseFlowableFactory(module, stateProvider);
  }

  public static Flowable<Course> provideCourseFlowable(ActiveCourseModule instance,
      g_2<Course> state) {
    Flowable<Course> flowable = instance.provideCourseFlowable(state);
    // Throws if the module returned null.
    e_2.c(flowable, "Cannot return null from a non-@Nullable @Provides method");
    return flowable;
  }
}
