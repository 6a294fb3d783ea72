/*
 * Subclass of WriteNextLessonLoader. Its constructor forwards eight collaborators unchanged, and
 * it overrides only requestNextLesson, where the presence of a ScheduleTask picks between the
 * inherited request and a ShellApiService call.
 */
package city.drill.app.presentation.writelesson;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader.fetch.WriteNextLessonLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.part.AppPart;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.settings.user.UserSettingsLoader;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.lesson.words.request.NextLessonRequest;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.words.main.data.api.model.WordsNextLesson;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.Result;

/**
 * Loader whose only specialisation is which endpoint fetches the next write lesson: the shell's for
 * a shell task, the write route for a lesson opened from the part.
 */
public class NextWriteLessonPresenter extends WriteNextLessonLoader {

    public NextWriteLessonPresenter(AppPart repository, UserSettingsLoader networkSource, LessonManagerLoader<Course, TimedCourse> lessonCache, LessonSaver<TimedCourse> wordCache, ApiRegistry cache, Moshi analytics, KeyedCrypto logger, @ForApplication Context context) {
        super(repository, networkSource, lessonCache, wordCache, cache, analytics, logger, context);
    }

    /**
     * Results are wrapped in a Retrofit Result inside a Single, so an HTTP failure can arrive as a
     * Result value rather than only as a stream error.
     */
    @Override
    protected Single<Result<WordsNextLesson>> requestNextLesson(NextLessonRequest nextWriteLessonReq, int totalWords, long step, ScheduleTask scheduledItem) {
        // A null scheduledItem defers to the superclass with null passed explicitly. Otherwise the
        // shell call gets the course id, step, task id, lesson type, length, total words, theme
        // number and getRepository(). lessonLength is read as milliseconds and truncated to whole
        // minutes, so 150000 becomes 2 and 59999 becomes 0. Any negative length is sent as -1, and
        // zero is sent as 0.
        return scheduledItem == null ? super.requestNextLesson(nextWriteLessonReq, totalWords, step, null) : createService(ShellApiService.class)
                .getNextWriteLesson(
                        nextWriteLessonReq.course.id,
                        step,
                        scheduledItem.id,
                        nextWriteLessonReq.lessonType,
                        nextWriteLessonReq.lessonLength >= 0 ? (int) (TimeUnit.MILLISECONDS.toMinutes(nextWriteLessonReq.lessonLength)) : -1,
                        totalWords,
                        nextWriteLessonReq.themeNumber,
                        getRepository()
                );
    }
}
