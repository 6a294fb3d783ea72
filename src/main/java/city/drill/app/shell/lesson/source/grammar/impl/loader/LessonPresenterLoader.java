/*
 * Supplies the grammar lesson's current course from the shell's lesson presenter. All of its
 * behaviour comes from BaseGlobalLessonManager, parameterised here with Course and TimedCourse.
 */
package city.drill.app.shell.lesson.source.grammar.impl.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.part.AppPart;
import city.drill.app.shell.lesson.global.BaseGlobalLessonManager;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

/**
 * The grammar lesson's current-course loader when it runs inside the shell: the course comes
 * from the shell's lesson presenter.
 */
@RetainedFragmentScope
public class LessonPresenterLoader extends BaseGlobalLessonManager<Course, TimedCourse> {

    /**
     * Every argument goes to the base class unchanged. The Context must be the
     * application-qualified one.
     */
    public LessonPresenterLoader(LessonPresenter lessonPresenter, AppPart appPart, ApiRegistry apiRegistry, Moshi alternatives,
                                 KeyedCrypto keyedCrypto, @ForApplication Context context) {
        // TimedCourse.class is passed as well as the type argument because generic types are
        // erased at run time, so the base class can only reach that type through the class object.
        super(lessonPresenter, appPart, TimedCourse.class, apiRegistry, alternatives, keyedCrypto, context);
    }
}
