/*
 * Supplies words-lesson sessions to a LessonManagerLoader with no network request. A session for
 * any book is built locally with a zero lesson length, and a session handed in for processing is
 * passed on unchanged. Both paths wrap their value as a Result2 success, so neither reports a
 * failure.
 */
package city.drill.app.lesson.presenter;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.model.LessonSchedule;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

@RetainedFragmentScope
public class BookFetchPresenter extends LessonManagerLoader<BookItem, WordsLessonSession> {
    public BookFetchPresenter(AppPart dataRepository, ApiRegistry apiRegistry, Moshi retrofit, KeyedCrypto util, @ForApplication Context context) {
        super(dataRepository, WordsLessonSession.class, apiRegistry, retrofit, util, context);
    }

    @Override
    protected Maybe<Result2<WordsLessonSession>> processManager(WordsLessonSession lessonTime) {
        // Passes the session through unchanged. Maybe.just emits exactly one item, so this step
        // never completes empty.
        return Maybe.just(Result2.success(lessonTime));
    }

    @Override
    protected Single<Result2<WordsLessonSession>> loadLessonForUnit(BookItem book) {
        Object noIdBook = WordsLessonSession.NO_ID_BOOK;
        // The book argument is ignored. Every call builds a new session with true as its first
        // argument and a schedule whose lesson length is 0L.
        return Single.just(Result2.success(new WordsLessonSession(true, new LessonSchedule.LessonScheduleBuilder()
        .setLessonLength(0L)
                .build())));
    }

}
