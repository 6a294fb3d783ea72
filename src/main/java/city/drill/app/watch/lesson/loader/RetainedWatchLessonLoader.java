/*
 * Watch lesson loader kept for the life of a retained fragment, with no logic of its own. It
 * passes BaseGlobalLessonManager the LessonPresenter, the AppPart and LessonSource.class, typed
 * with IdentifiedLessonSettings as the settings and LessonSource as the session.
 */
package city.drill.app.watch.lesson.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.shell.lesson.global.BaseGlobalLessonManager;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.ErrorHandler;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

import com.squareup.moshi.Moshi;

/**
 * With this scope the component keeps one instance per scope, unlike WatchLessonLoader, which gets
 * a new one per injection.
 */
@RetainedFragmentScope
public class RetainedWatchLessonLoader extends BaseGlobalLessonManager<IdentifiedLessonSettings, LessonSource> {
    
    /**
     * The second parameter has the same name as its type; inside the constructor the name refers
     * to the parameter.
     */
    public RetainedWatchLessonLoader(
        LessonPresenter presenter, 
        AppPart AppPart, 
        ApiRegistry apiRegistry, 
        Moshi alternatives, 
        ErrorHandler errorHandler, 
        @ForApplication 
        Context context) {
        // LessonSource.class sits third and matches the second type argument.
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
