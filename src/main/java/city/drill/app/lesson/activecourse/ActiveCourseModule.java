/*
 * Declares how three things are built for one AppPart: the active course's stored value, its id
 * and a stream of it. The course and id preferences come from AppPartRegistry, and the stream is
 * derived from the course preference.
 */
package city.drill.app.lesson.activecourse;

import city.drill.app.part.AppPart;
import city.drill.app.part.AppPartRegistry;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.main.course.data.di.qualifiers.ActiveCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;

public class ActiveCourseModule {
  @RetainedFragmentScope
  @ActiveCourse
  Preference<Course> provideCourseState(AppPart part) {
    return AppPartRegistry.getUnitSource(part);
  }

  @RetainedFragmentScope
  @ActiveCourse
  Flowable<Course> provideCourseFlowable(@ActiveCourse Preference<Course> state) {
    // LATEST keeps only the newest pending course when a consumer lags. replay(1).autoConnect()
    // subscribes upstream once, at the first subscriber, and gives each later subscriber the last
    // course emitted.
    return state
        .asObservable()
        .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
        .replay(1)
        .autoConnect();
  }

  @RetainedFragmentScope
  @ActiveCourse
  Preference<String> provideActiveCourseId(AppPart part) {
    return AppPartRegistry.getIdSource(part);
  }
}
