package city.drill.app.books.lesson.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.lesson.presenter.GlobalLessonPresenter;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.ErrorHandler;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

/**
 * Unscoped variant of the books loader: each injection gets a fresh instance, unlike
 * RetainedBooksLessonLoader. The global lesson of a shell task comes through the LessonPresenter;
 * a lesson opened from the part, with no task, is loaded as GlobalLessonPresenter loads it.
 */
public class BooksLessonLoader extends GlobalLessonPresenter {
    final LessonPresenter lessonRepository;
    final AppPart lessonType;
    
    public BooksLessonLoader(
        LessonPresenter presenter, 
        AppPart appPart, 
        ApiRegistry apiRegistry, 
        Moshi alternatives, 
        ErrorHandler errorHandler, 
        @ForApplication 
        Context context) {
        super(
                apiRegistry, 
                alternatives, 
                errorHandler, 
                context);
        this.lessonRepository = presenter;
        this.lessonType = appPart;
    }

    /**
     * The part's lesson with no task takes the part's own time limit (listen getNextGlobalLesson);
     * a task's is fetched by lesson type and tracked as "loadNextGlobalSubLesson".
     */
    @Override
    public Single<Result2<WordsLessonSession>> loadNextLesson() {
        return lessonRepository.getLessonTask(lessonType, WordsLessonSession.class).flatMap(current -> current.isOk() && current.getData().getTask() == null
                ? super.loadNextLesson()
                : lessonRepository.getNextLessonTask(lessonType, WordsLessonSession.class).compose(trackOperation("loadNextGlobalSubLesson")));
    }
}
