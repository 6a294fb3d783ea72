/*
 * Fixes BaseGlobalLessonManager to Course and TimedCourse and passes TimedCourse.class as the
 * runtime class. It has no fields or overrides of its own.
 */
package city.drill.app.presentation.writelesson;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.shell.lesson.global.BaseGlobalLessonManager;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

/**
 * Presenter for the write lesson
 */

@RetainedFragmentScope
public class WriteLessonPresenter extends BaseGlobalLessonManager<Course, TimedCourse> {

    /**
     * The Moshi is named alternativesContainer, and TimedCourse.class is inserted third, after
     * repository, to match the superclass parameter order.
     */
    public WriteLessonPresenter(LessonPresenter kpresenter, AppPart repository, ApiRegistry cache, Moshi alternativesContainer, KeyedCrypto keyedCrypto, @ForApplication Context context) {
        super(kpresenter, repository, TimedCourse.class, cache, alternativesContainer, keyedCrypto, context);
    }
}
