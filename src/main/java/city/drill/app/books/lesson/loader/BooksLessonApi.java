package city.drill.app.books.lesson.loader;

import android.content.Context;

import city.drill.app.books.main.data.api.content.ReadingSettings;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.presenter.NextLessonPresenter;
import city.drill.app.api.ApiRegistry;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.util.ErrorHandler;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

/**
 * Loads the next books lesson of a shell task from the server and returns ReadingSettings, with
 * BookItem as the settings type sent; a lesson opened from the part is loaded as NextLessonPresenter
 * loads it.
 */
public class BooksLessonApi extends NextLessonPresenter {
    
    public BooksLessonApi(
        AppPart appPart, 
        ApiRegistry apiRegistry, 
        Moshi alternatives, 
        ErrorHandler errorHandler, 
        @ForApplication 
        Context context) {
        super(
                appPart, 
                apiRegistry, 
                alternatives, 
                errorHandler, 
                context);
    }
    
    /**
     * The server takes skipped before the task id and the language, so the argument order differs
     * from this method's parameters.
     */
    @Override
    protected Single<Result<ReadingSettings>> fetchLesson(String course, int lang, String token, Long starred, Long skipped, ScheduleTask task) {
        return task == null ? super.fetchLesson(course, lang, token, starred, skipped, null) : createService(ShellApiService.class).getNextBooksLesson(course, skipped, task.id, lang, token, starred, getSettings());
    }
}
