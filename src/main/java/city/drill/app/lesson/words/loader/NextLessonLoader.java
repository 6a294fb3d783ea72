/*
 * Supplies the network step of the words next-lesson flow by calling WordsApiService with the
 * request's course id, lesson type, length, phrase count and theme number, while file download and
 * lesson assembly stay in BaseWordsLessonLoader.
 */
package city.drill.app.lesson.words.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.loader.ContentLoader;
import city.drill.app.lesson.words.request.NextLessonRequest;
import city.drill.app.words.main.data.api.WordsApiService;
import city.drill.app.words.main.data.api.model.WordsNextLesson;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.Result;

/**
 * Fetches the next words lesson from {@link WordsApiService}
 */
public class NextLessonLoader extends BaseWordsLessonLoader {

    public NextLessonLoader(AppPart config, ContentLoader repository, LessonManagerLoader<Course, TimedCourse> lessonRequestPart, LessonSaver<TimedCourse> lessonSaverPart,
                            ApiRegistry cachePart, Moshi preferencesPart, KeyedCrypto utilPart, @ForApplication Context contextPart) {
        super(config, repository, lessonRequestPart, lessonSaverPart, cachePart, preferencesPart, utilPart, contextPart);
    }

    /**
     * numPhrases is forwarded as given and themeNumber comes from the NextLessonRequest field; the
     * length is truncated to whole minutes, so 150000 ms becomes 2 and 59999 ms becomes 0, while
     * -1 ms and -60000 ms both become -1.
     */
    @Override
    protected Single<Result<WordsNextLesson>> fetchNextLesson(NextLessonRequest request, int numPhrases, long countedManager, ScheduleTask task) {
        // a negative lesson length is sent as -1, any other is converted from milliseconds to minutes
        return getApiService(WordsApiService.class).getNextLesson(request.course.id, request.lessonType, request.lessonLength < 0 ? -1 : (int) TimeUnit.MILLISECONDS.toMinutes(request.lessonLength), numPhrases, request.themeNumber);
    }
}
