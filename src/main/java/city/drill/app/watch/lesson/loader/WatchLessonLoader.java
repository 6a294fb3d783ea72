package city.drill.app.watch.lesson.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.fetch.GlobalLessonLoader;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.ErrorHandler;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

/**
 * Unscoped watch loader; each injection gets a fresh instance that builds LessonSource sessions.
 * The global lesson of a shell task comes through the LessonPresenter; a lesson opened from the
 * part, with no task, is loaded as GlobalLessonLoader loads it.
 */
public class WatchLessonLoader extends GlobalLessonLoader {
    final LessonPresenter lessonRepository;
    final AppPart lessonType;
    
    public WatchLessonLoader(
        LessonPresenter presenter, 
        AppPart AppPart, 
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
        this.lessonType = AppPart;
    }

    /**
     * The part's lesson with no task takes the part's own time limit (watch getNextGlobalLesson);
     * a task's is fetched by lesson type and tracked as "loadNextGlobalSubLesson".
     */
    @Override
    public Single<Result2<LessonSource>> loadNextLesson() {
        return lessonRepository.getLessonTask(lessonType, LessonSource.class).flatMap(current -> current.isOk() && current.getData().getTask() == null
                ? super.loadNextLesson()
                : lessonRepository.getNextLessonTask(lessonType, LessonSource.class).compose(trackOperation("loadNextGlobalSubLesson")));
    }
}
