package city.drill.app.watch.lesson.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.fetch.NextLessonLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.util.ErrorHandler;
import city.drill.app.watch.main.data.api.lesson.NextLessonData;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

/**
 * Fetches the next watch lesson of a shell task as NextLessonData, sending IdentifiedLessonSettings
 * as the settings; a lesson opened from the part is fetched as NextLessonLoader fetches it.
 */
public class WatchLessonApi extends NextLessonLoader {
    
    public WatchLessonApi(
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
     * Same argument order as the books call: skipped comes before the task id.
     */
    @Override
    protected Single<Result<NextLessonData>> fetchLesson(String course, int lang, String token, Long starred, Long skipped, ScheduleTask task) {
        return task == null ? super.fetchLesson(course, lang, token, starred, skipped, null) : createService(ShellApiService.class).getNextWatchLesson(course, skipped, task.id, lang, token, starred, getSettings());
    }
}
