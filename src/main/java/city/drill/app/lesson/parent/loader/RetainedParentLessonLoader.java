/*
 * Retained-fragment loader that gives ParentLessonManager a LessonPresenter, an AppPart,
 * WordsLessonSession.class and a parent id. Unlike the global loaders, it takes no ApiRegistry.
 */
package city.drill.app.lesson.parent.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.shell.lesson.manager.ParentLessonManager;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.ErrorHandler;

import com.squareup.moshi.Moshi;

/**
 * With this scope the component keeps one instance per retained-fragment scope.
 */
@RetainedFragmentScope
public class RetainedParentLessonLoader extends ParentLessonManager<WordsLessonSession> {
    
    public RetainedParentLessonLoader(
        LessonPresenter presenter, 
        AppPart appPart,
        @ParentId
        String parentId,
        Moshi alternatives, 
        ErrorHandler helper,
        @ForApplication 
        Context context) {
        // The super call places parentId after the session class, while the constructor takes it
        // right after AppPart.
        super(
                presenter, 
                appPart, 
                WordsLessonSession.class, 
                parentId,
                alternatives, 
                helper, 
                context);
    }
}
