package city.drill.app.watch.lesson.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.shell.lesson.global.NextGlobalLessonLoader;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.ErrorHandler;

import f.g.a.y;

/**
 * Unscoped watch loader; each injection gets a fresh instance that builds LessonSource sessions.
 */
public class WatchLessonLoader extends NextGlobalLessonLoader<LessonSource> {
    
    public WatchLessonLoader(
        LessonPresenter presenter, 
        AppPart AppPart, 
        ApiRegistry apiRegistry, 
        y alternatives, 
        ErrorHandler errorHandler, 
        @ForApplication 
        Context context) {
        // The class token must agree with the type argument, or the base loader builds the wrong
        // session type.
        super(
                presenter, 
                AppPart, 
                LessonSource.class, 
                apiRegistry, 
                alternatives, 
                errorHandler, 
                context);
    }
}
