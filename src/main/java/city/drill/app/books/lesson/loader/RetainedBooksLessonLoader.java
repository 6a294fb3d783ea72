/*
 * Books lesson loader kept for the life of a retained fragment, with no logic of its own. It hands
 * BaseGlobalLessonManager the LessonPresenter, the AppPart and WordsLessonSession.class, typed
 * with BookItem as the settings and WordsLessonSession as the session.
 */
package city.drill.app.books.lesson.loader;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.shell.lesson.global.BaseGlobalLessonManager;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.ErrorHandler;

import com.squareup.moshi.Moshi;

/**
 * With this scope the component keeps one instance per scope, instead of a new one per injection
 * as with BooksLessonLoader.
 */
@RetainedFragmentScope
public class RetainedBooksLessonLoader extends BaseGlobalLessonManager<BookItem, WordsLessonSession> {
    
    public RetainedBooksLessonLoader(
        LessonPresenter presenter, 
        AppPart appPart, 
        ApiRegistry apiRegistry, 
        Moshi alternatives, 
        ErrorHandler errorHandler, 
        @ForApplication 
        Context context) {
        // WordsLessonSession.class sits third, between AppPart and ApiRegistry, and matches the
        // second type argument.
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
