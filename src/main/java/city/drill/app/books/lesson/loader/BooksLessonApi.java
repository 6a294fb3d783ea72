package city.drill.app.books.lesson.loader;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.ReadingSettings;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LocalLessonDataLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.util.ErrorHandler;

import f.g.a.y;

import j.c.d0;

import retrofit2.adapter.rxjava2.Result;

/**
 * Loads the next books lesson from the server and returns ReadingSettings, with BookItem as the
 * settings type sent.
 */
public class BooksLessonApi extends LocalLessonDataLoader<BookItem, ReadingSettings> {
    
    public BooksLessonApi(
        AppPart appPart, 
        ApiRegistry apiRegistry, 
        y alternatives, 
        ErrorHandler errorHandler, 
        @ForApplication 
        Context context) {
        // ReadingSettings.class tells the base loader which response type to expect; it must match
        // the second type argument.
        super(
                appPart, 
                ReadingSettings.class, 
                apiRegistry, 
                alternatives, 
                errorHandler, 
                context);
    }
    
    /**
     * The server takes skipped before the task id and the language, so the argument order differs
     * from this method's parameters. task must not be null, because task.id is read directly.
     */
    @Override
    protected d0<Result<ReadingSettings>> fetchLesson(String course, int lang, String token, Long starred, Long skipped, ScheduleTask task) {
        return createService(ShellApiService.class).getNextBooksLesson(course, skipped, task.id, lang, token, starred, getSettings());
    }
}
