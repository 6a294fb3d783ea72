/*
 * Supplies the preference that holds the active course id. get() reads an AppPart from
 * sourceProvider and passes it, with the stored module, to provideActiveCourseId. That method
 * delegates to ActiveCourseModule.provideActiveCourseId and hands the result to e_2.c with a
 * null-return message before returning it.
 */
package city.drill.app.lesson.activecourse;

import city.drill.app.part.AppPart;

import com.f2prateek.rx.preferences2.Preference;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ActiveCourseIdFactory implements c<Preference<String>> {
  private final ActiveCourseModule module;

  private final a<AppPart> sourceProvider;

  public ActiveCourseIdFactory(ActiveCourseModule module, a<AppPart> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Preference<String> get() {
    // sourceProvider is read again on every get() rather than once in the constructor.
    return provideActiveCourseId(module, sourceProvider.get());
  }

  public static ActiveCourseIdFactory create(ActiveCourseModule module, a<AppPart> sourceProvider) {
    return new ActiveCourseIdFactory(module, sourceProvider);
  }

  public static Preference<String> provideActiveCourseId(ActiveCourseModule instance, AppPart source) {
    Preference<String> courseId = instance.provideActiveCourseId(source);
    e_2.c(courseId, "Cannot return null from a non-@Nullable @Provides method");
    return courseId;
  }
}
