/*
 * Loads the next global words lesson from the books API and turns the response into a
 * WordsLessonSession. fetchLessonGroup issues the request through a service made by createService.
 * parseLessonResponse converts a GlobalLessonResponse into a session whose schedule holds the
 * lesson length in milliseconds and the offset between server time and the device clock.
 */
package city.drill.app.lesson.presenter;

import android.content.Context;

import city.drill.app.books.main.data.api.BooksApiService;
import city.drill.app.lesson.loader.GlobalLessonDataLoader;
import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.lesson.model.LessonSchedule;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.Result;

public class GlobalLessonPresenter extends GlobalLessonDataLoader<WordsLessonSession, GlobalLessonResponse> {

    public GlobalLessonPresenter(ApiRegistry apiRegistry, Moshi retrofit, KeyedCrypto compare, @ForApplication Context context) {
        super(GlobalLessonResponse.class, apiRegistry, retrofit, compare, context);
    }

    @Override
    protected Single<Result<GlobalLessonResponse>> fetchLessonGroup(int episodeNumber, String chapterUid) {
        // Passes the episode number and chapter uid straight to getNextGlobalLesson. The Single
        // yields a Retrofit Result, which wraps either the response or the error.
        return createService(BooksApiService.class).getNextGlobalLesson(episodeNumber, chapterUid);
    }

    /**
     * lessonLength is read as seconds and stored as milliseconds, so 45 becomes 45000. The offset
     * is positive when serverTime is earlier than now: a server time 2000 ms behind the device
     * gives 2000. A null lessonSettings throws NullPointerException.
     */
    @Override
    protected WordsLessonSession parseLessonResponse(GlobalLessonResponse response) {
        Object noIdBook = WordsLessonSession.NO_ID_BOOK;
        // Offset is the distance in milliseconds from the server time to now
        return new WordsLessonSession(false, new LessonSchedule.LessonScheduleBuilder(response.lessonSettings)
                .setLessonLength(TimeUnit.SECONDS.toMillis(response.lessonSettings.lessonLength))
                .setServerTimeOffset(org.threeten.bp.temporal.ChronoUnit.MILLIS.between(response.lessonSettings.serverTime,
                        org.threeten.bp.ZonedDateTime.now()))
                .build());
    }
}
