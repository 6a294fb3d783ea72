package city.drill.app.books.loader;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BooksLessonResults;
import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.listen.fragment.LessonResultsRepository;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.ErrorHandler;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

/**
 * Saves books lesson results of a shell task through the LessonPresenter, which completes the
 * task; those of a lesson opened from the part, with no task, are sent as LessonResultsRepository
 * sends them. It loads nothing despite its name.
 */
public class BooksLoader extends LessonResultsRepository {
    final LessonPresenter syncApi;
    final AppPart resultStore;
    
    public BooksLoader(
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
        this.syncApi = presenter;
        this.resultStore = appPart;
    }

    /**
     * A task's results go to completeLesson, tracked as "sendLessonSubResults".
     */
    @Override
    public Single<Result2<Boolean>> loadData(BooksLessonResults data) {
        return syncApi.getLessonTask(resultStore, WordsLessonSession.class).flatMap(current -> current.isOk() && current.getData().getTask() == null
                ? super.loadData(data)
                : syncApi.completeLesson(resultStore, data).compose(trackLoading("sendLessonSubResults")));
    }
}
