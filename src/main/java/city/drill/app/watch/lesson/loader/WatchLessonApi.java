package city.drill.app.watch.lesson.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LocalLessonDataLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.util.ErrorHandler;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.NextLessonData;

import f.g.a.y;

import j.c.d0;

import retrofit2.adapter.rxjava2.Result;

/**
 * Fetches the next watch lesson as NextLessonData, sending IdentifiedLessonSettings as the
 * settings.
 */
public class WatchLessonApi extends LocalLessonDataLoader<IdentifiedLessonSettings, NextLessonData> {
    
    public WatchLessonApi(
        AppPart appPart, 
        ApiRegistry apiRegistry, 
        y alternatives, 
        ErrorHandler errorHandler, 
        @ForApplication 
        Context context) {
        // NextLessonData.class is the response type and must match the second type argument.
        super(
                appPart, 
                NextLessonData.class, 
                apiRegistry, 
                alternatives, 
                errorHandler, 
                context);
    }
    
    /**
     * Same argument order as the books call: skipped comes before the task id. A null task throws
     * on task.id.
     */
    @Override
    protected d0<Result<NextLessonData>> fetchLesson(String course, int lang, String token, Long starred, Long skipped, ScheduleTask task) {
        return createService(ShellApiService.class).getNextWatchLesson(course, skipped, task.id, lang, token, starred, getSettings());
    }
}
