package city.drill.app.books.loader;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BooksLessonResults;
import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.shell.results.save.GenericResultsSaver;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.ErrorHandler;

import f.g.a.y;

/**
 * Saves books lesson results through the generic saver, typed as BooksLessonResults; it loads
 * nothing despite its name.
 */
public class BooksLoader extends GenericResultsSaver<BooksLessonResults> {
    
    public BooksLoader(
        LessonPresenter presenter, 
        AppPart appPart, 
        ApiRegistry apiRegistry, 
        y alternatives, 
        ErrorHandler errorHandler, 
        @ForApplication 
        Context context) {
        // No class token is passed here, because the saver relies on the type argument alone.
        super(
                presenter, 
                appPart, 
                apiRegistry, 
                alternatives, 
                errorHandler, 
                context);
    }
}
