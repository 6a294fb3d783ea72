package city.drill.app.lesson.presenter4;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.api.ApiRegistry;
import city.drill.app.grammar.main.data.api.extras.GrammarNextLesson;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.media.LessonMediaLoader;
import city.drill.app.lesson.next.loader.NextLessonLoader;
import city.drill.app.lesson.next.request.GetNextLessonRequest;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.part.AppPart;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.Result;

/**
 * Lesson loader for grammar. It overrides only the next-lesson request of a shell task (a lesson
 * opened from the part asks the grammar route of NextLessonLoader) and inherits caching, saving
 * and media loading from BaseLessonLoader.
 */
public class GrammarLessonDataSource extends NextLessonLoader {
    public GrammarLessonDataSource(
            AppPart repository,
            LessonMediaLoader networkClient,
            LessonManagerLoader<Course, TimedCourse> lessonCache,
            LessonSaver<TimedCourse> grammarCache,
            ApiRegistry lessonLoader,
            Moshi client,
            KeyedCrypto scheduler,
            @ForApplication Context appContext) {
        super(repository, networkClient, lessonCache, grammarCache, lessonLoader, client, scheduler, appContext);
    }

    /**
     * The part, current time and schedule id are sent as given. Only lessonLength gets converted
     * before it goes out.
     */
    @Override
    protected Single<Result<GrammarNextLesson>> fetchNextLesson(GetNextLessonRequest repr, int part, long now, ScheduleTask schedule) {
        if (schedule == null) {
            return super.fetchNextLesson(repr, part, now, null);
        }
        // A new service is obtained on every call through the base class.
        ShellApiService service = createService(ShellApiService.class);
        // a negative length is sent as -1, otherwise as whole minutes
        return service.getNextGrammarLesson(repr.course.id, now, schedule.id, repr.lessonType, repr.lessonLength < 0 ? -1
                : (int) TimeUnit.MILLISECONDS.toMinutes(repr.lessonLength), part, repr.theoreticalLessonNumber, getRepository());
    }
}
