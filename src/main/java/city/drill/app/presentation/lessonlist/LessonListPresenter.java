/*
 * Subclass of GenericResultsSaver typed to GlobalLessonResults. It has no fields or overrides, and
 * the results logic is the superclass's.
 */
package city.drill.app.presentation.lessonlist;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.shell.results.save.GenericResultsSaver;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

/**
 * Presenter for the results logic
 */

public class LessonListPresenter extends GenericResultsSaver<GlobalLessonResults> {

    /**
     * The domain LessonPresenter is imported here, so its simple name is enough. Each argument
     * goes to the superclass unchanged and in the same order.
     */
    public LessonListPresenter(LessonPresenter lessonPresenter, AppPart repository, ApiRegistry cache, Moshi analytics, KeyedCrypto logger, @ForApplication Context context) {
        super(lessonPresenter, repository, cache, analytics, logger, context);
    }
}
