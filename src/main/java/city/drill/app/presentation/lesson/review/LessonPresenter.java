/*
 * Binds GenericResultsSaver to GlobalLessonResults and adds nothing but a constructor, so all
 * saving behavior comes from the superclass.
 */
package city.drill.app.presentation.lesson.review;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.part.AppPart;
import city.drill.app.shell.results.save.GenericResultsSaver;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

public class LessonPresenter extends GenericResultsSaver<GlobalLessonResults> {

    /**
     * The first parameter's type has the same simple name as this class, so it must be fully
     * qualified. All six arguments go to the superclass unchanged and in the same order, and the
     * Context carries the ForApplication qualifier.
     */
    public LessonPresenter(city.drill.app.course.lesson.domain.presenter.LessonPresenter lessonPresenter, AppPart repository, ApiRegistry cache, Moshi analytics, KeyedCrypto logger, @ForApplication Context context) {
        super(lessonPresenter, repository, cache, analytics, logger, context);
    }
}
