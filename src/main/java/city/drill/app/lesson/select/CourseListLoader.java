/*
 * Loads the course list for a profile and makes sure the currently selected course appears in it.
 * fetchUnits merges the profile's courses with the selected course's details from
 * ActiveCourseDetailsRepository and drops duplicates. The constructor registers the repository as
 * a child entry before initialize() runs.
 */
package city.drill.app.lesson.select;

import android.content.Context;

import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.selection.UnitsLoadingPresenter;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.activecourse.detail.ActiveCourseDetailsRepository;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.List;

@RetainedFragmentScope
public class CourseListLoader extends UnitsLoadingPresenter<Course, ProfileData> {

  final ActiveCourseDetailsRepository courseRepository;

  public CourseListLoader(ActiveCourseDetailsRepository courseRepository,
                          Moshi schedulersProvider,
                          KeyedCrypto errors,
                          @ForApplication Context context) {
    super(schedulersProvider, errors, context);
    this.courseRepository = courseRepository;
    addChildEntry(courseRepository, false);
    initialize();
  }

  @Override
  protected Flowable<Course> fetchUnits(ProfileData response) {
    // A null course list counts as empty. Duplicates are judged by a key Course built from only
    // id, theoreticalLessonNumber and themeNumber, and only the first to arrive is kept. For
    // example, a profile course with id 7, lesson 2 and theme 3 plus a selected course with the
    // same three values yields one item, even if other fields differ.
    return Flowable.merge(
        Flowable.fromIterable(ListUtils.nullToEmpty(response.courses)),
        courseRepository.getSelectedLearningUnit().toFlowable())
      .distinct(course -> {
        Course.CourseBuilder builder = new Course.CourseBuilder().setId(course.id);
        builder.setTheoreticalLessonNumber(course.theoreticalLessonNumber);
        builder.setThemeNumber(course.themeNumber);
        return builder.build();
      });
  }

  @Override
  public Single<Result2<List<Course>>> loadData(ProfileData params) {
    return load(params, MessageAccessor.getMessage(PromptId.STATUS_LOADING_COURSES));
  }
}
