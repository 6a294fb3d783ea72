/*
 * Binds BaseGlobalLessonManager to Course as its first type and TimedCourse as its second, with no
 * added behaviour. Unlike the parent-scoped presenters, it takes an ApiRegistry instead of a
 * parent id.
 */
package city.drill.app.lesson.presenter4;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.part.AppPart;
import city.drill.app.shell.lesson.global.BaseGlobalLessonManager;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class CoursePresenter extends BaseGlobalLessonManager<Course, TimedCourse> {
    public CoursePresenter(
            LessonPresenter component, AppPart repository,
            ApiRegistry lessonLoader, Moshi client, KeyedCrypto scheduler,
            @ForApplication Context appContext) {
        // Only TimedCourse.class is passed, so the superclass gets no Class object for Course; the
        // erased first type exists only at compile time.
        super(component, repository, TimedCourse.class, lessonLoader, client, scheduler, appContext);
    }
}
