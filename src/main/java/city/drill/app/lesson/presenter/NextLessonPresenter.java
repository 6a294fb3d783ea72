/*
 * Fetches the next book lesson's ReadingSettings from the books API for LocalLessonDataLoader,
 * passing ReadingSettings.class to the base class as the result type.
 */
package city.drill.app.lesson.presenter;

import android.content.Context;

import city.drill.app.books.main.data.api.BooksApiService;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.ReadingSettings;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LocalLessonDataLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

public class NextLessonPresenter extends LocalLessonDataLoader<BookItem, ReadingSettings> {

    public NextLessonPresenter(AppPart dataRepository, ApiRegistry apiRegistry, Moshi retrofit, KeyedCrypto compare, @ForApplication Context context) {
        super(dataRepository, ReadingSettings.class, apiRegistry, retrofit, compare, context);
    }

    @Override
    protected Single<Result<ReadingSettings>> fetchLesson(String chapterUid, int episodeNumber, String lastChapterUid, Long lastChapterProgress, Long seek, ScheduleTask scheduleTask) {
        // chapterUid, episodeNumber, lastChapterUid and lastChapterProgress go to getNextLesson in
        // that order. The result arrives as a Retrofit Result that wraps either the response or
        // the error.
        return createService(BooksApiService.class)
                .getNextLesson(chapterUid, episodeNumber, lastChapterUid, lastChapterProgress);
    }
}
