/*
 * Turns the currently selected course into its full details. The superclass supplies the selected
 * course from the course preference, and subclasses implement fetchDetails to request that
 * course's details from the API. The API result goes through mapApiResult and then either replaces
 * the course or falls back to it.
 */
package city.drill.app.lesson.activecourse.detail;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.learning.selection.LearningUnitSelectionViewModel;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.course.data.di.qualifiers.ActiveCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

import retrofit2.adapter.rxjava2.Result;

public abstract class ActiveCourseDetailsRepository extends LearningUnitSelectionViewModel<Course> {

  public ActiveCourseDetailsRepository(@ActiveCourse Preference<Course> courseState,
                                       ApiRegistry apiRegistry,
                                       Moshi schedulersProvider,
                                       KeyedCrypto errors,
                                       @ForApplication Context context) {
    super(courseState, apiRegistry, schedulersProvider, errors, context);
  }

  /**
   * Subclasses return the API call for one course; getSelectedLearningUnit unwraps its Result with
   * mapApiResult.
   */
  protected abstract Single<Result<Course>> fetchDetails(Course course);

  // Replaces the selected course with its fetched details; keeps the course itself when no data came back
  @Override
  public Maybe<Course> getSelectedLearningUnit() {
    // A NOT_FOUND status completes the Maybe empty, so no course is emitted at all. Any other
    // result without data yields the selected course unchanged. An empty selection skips the fetch
    // entirely because flatMap never runs.
    return super.getSelectedLearningUnit()
        .flatMap(course -> fetchDetails(course)
            .compose(mapApiResult("Get course details",  PredicateUtils.identity()))
            .filter(result -> !result.hasStatus(DataStatus.NOT_FOUND))
            .map(result -> result.hasData() ? result.getData() : course));
  }
}
