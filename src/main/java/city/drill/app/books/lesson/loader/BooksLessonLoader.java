package city.drill.app.books.lesson.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.shell.lesson.global.NextGlobalLessonLoader;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.ErrorHandler;

import f.g.a.y;

/**
 * Unscoped variant of the books loader: each injection gets a fresh instance, unlike
 * RetainedBooksLessonLoader.
 */
public class BooksLessonLoader extends NextGlobalLessonLoader<WordsLessonSession> {
    
    public BooksLessonLoader(
        LessonPresenter presenter, 
        AppPart appPart, 
        ApiRegistry apiRegistry, 
        y alternatives, 
        ErrorHandler errorHandler, 
        @ForApplication 
        Context context) {
        // The session class must match the type argument so the base loader builds
        // WordsLessonSession objects.
        super(
                presenter, 
                appPart, 
                WordsLessonSession.class, 
                apiRegistry, 
                alternatives, 
                errorHandler, 
                context);
    }
}
