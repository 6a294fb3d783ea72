/*
 * Specializes BaseGlobalLessonManager for Course entries paired with TimedCourse content, scoped
 * with @RetainedFragmentScope. It adds no behavior: the constructor forwards its dependencies and
 * inserts TimedCourse.class as the third argument to the base constructor.
 */
package city.drill.app.words.retained;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.shell.lesson.global.BaseGlobalLessonManager;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class RetainedLessonLoader extends BaseGlobalLessonManager<Course, TimedCourse> {

    public RetainedLessonLoader(
            LessonPresenter lessonPresenter,
            AppPart dataManager,
            ApiRegistry _api,
            Moshi alternativesContainer,
            KeyedCrypto _crypto,
            @ForApplication Context _context
    ) {
        // Unlike ParentLessonLoader, this passes an ApiRegistry instead of a parent id, in the
        // same fourth position.
        super(lessonPresenter, dataManager, TimedCourse.class, _api, alternativesContainer, _crypto, _context);
    }
}
