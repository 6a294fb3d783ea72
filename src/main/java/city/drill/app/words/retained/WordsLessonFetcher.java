package city.drill.app.words.retained;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.api.ApiRegistry;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.loader.ContentLoader;
import city.drill.app.lesson.words.loader.NextLessonLoader;
import city.drill.app.lesson.words.request.NextLessonRequest;
import city.drill.app.words.main.data.api.model.WordsNextLesson;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.Result;

/**
 * Words lesson loader that fetches the next lesson from ShellApiService.
 */
public class WordsLessonFetcher extends NextLessonLoader {
    public WordsLessonFetcher(
            AppPart _part,
            ContentLoader _loader,
            LessonManagerLoader<Course, TimedCourse> globalLessonLoader,
            LessonSaver<TimedCourse> _saver,
            ApiRegistry _api,
            Moshi alternativesContainer,
            KeyedCrypto _crypto,
            @ForApplication Context _context
    ) {
        super(_part, _loader, globalLessonLoader, _saver, _api, alternativesContainer, _crypto, _context);
    }

    /**
     * Builds the next words lesson request from the lesson id, date, schedule task id, mode, time
     * limit, shell id and theme number plus the request extras. A lesson opened from the part, not
     * from a shell task, is asked from the words route.
     */
    @Override
    protected Single<Result<WordsNextLesson>> fetchNextLesson(NextLessonRequest lr, int shellId, long dateMillis, ScheduleTask scheduleTask) {
        return scheduleTask == null ? super.fetchNextLesson(lr, shellId, dateMillis, null) : createService(ShellApiService.class).getNextWordsLesson(
                lr.course.id,
                dateMillis,
                scheduleTask.id,
                lr.lessonType,
                // a negative limit is sent as -1, otherwise in whole minutes
                (lr.lessonLength < 0) ? -1 : (int) TimeUnit.MILLISECONDS.toMinutes(lr.lessonLength),
                shellId,
                lr.themeNumber,
                requestExtras()
        );
    }
}
