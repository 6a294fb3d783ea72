/*
 * Provides a LessonLoader for books whose lesson task is built locally instead of requested. Each
 * unit gets a LessonSessionTask with placeholder media and content requests. The constructor
 * forwards its arguments to the base class and adds LessonSessionTask.class as the result type.
 */
package city.drill.app.lesson.presenter;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookAudioChunk;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonLoader;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.books.files.di.FileDownloadRepository;
import city.drill.app.feature.learning.words.core.session.LessonSessionTask;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

@RetainedFragmentScope
public class LessonPresenter extends LessonLoader<BookItem, BookAudioChunk, BookTheme, LessonSessionTask> {
    public LessonPresenter(AppPart dataRepository, FileDownloadRepository downloadRepository, ApiRegistry apiRegistry, Moshi retrofit, KeyedCrypto compare, @ForApplication Context context) {
        super(dataRepository, LessonSessionTask.class, downloadRepository, apiRegistry, retrofit, compare, context);
    }

    @Override
    protected Single<Result2<LessonSessionTask>> loadLessonForUnit(BookItem learningUnit) {
        // Always succeeds, with no network call. The task keeps the given unit, sets both requests
        // to episode number -1 and sets the media length to 0. A null unit is passed into the task
        // unchecked.
        return Single.just(Result2.success(new LessonSessionTask(learningUnit,
                new MediaRequest.MediaRequestBuilder()
                        .setMediaLength(0)
                        .setEpisodeNumber(-1)
                        .build(),
                new ContentRequest.ContentRequestBuilder()
                        .setEpisodeNumber(-1)
                        .build())));
    }
}
