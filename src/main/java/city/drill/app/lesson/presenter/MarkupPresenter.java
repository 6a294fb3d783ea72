/*
 * Loads a book episode's media markup from the books API and turns it into a LessonSessionTask.
 * fetchLessonState requests the markup for the unit id and episode number, and routes the call
 * through the base class's processApiCallDefault with a label string. It then saves the response
 * to the unit's markup directory, builds a page from it, and wraps the page's chapters, themes and
 * settings in a task. applyMarkupFilters then runs the base validation, then the learned-word
 * loader, then the unlearned-word loader.
 */
package city.drill.app.lesson.presenter;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.books.main.data.api.BooksApiService;
import city.drill.app.books.main.data.api.content.BookAudioChunk;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.BookMediaMarkup;
import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.GlobalLessonLoader;
import city.drill.app.lesson.loader.request.LoadMediaMarkupRequest;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.domain.lesson.player.manager.session.time.LessonTimeTracker;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.books.files.di.FileDownloadRepository;
import city.drill.app.lessonmedia.LessonMediaLoaders;
import city.drill.app.feature.learning.words.core.session.LessonSessionTask;
import city.drill.app.content.build.ContentBuilder;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

public class MarkupPresenter extends GlobalLessonLoader<BookItem, BookAudioChunk, BookTheme, LessonSessionTask> {

    public MarkupPresenter(AppPart dataRepository, FileDownloadRepository repository, ApiRegistry apiRegistry, Moshi retrofit, KeyedCrypto compare, @ForApplication Context context) {
        super(dataRepository, repository, apiRegistry, retrofit, compare, context);
    }

    @Override
    protected Single<Result2<LessonSessionTask>> fetchLessonState(LoadMediaMarkupRequest<BookItem, LessonSessionTask> request) {
        // Inside the transformer given to processApiCallDefault, the save runs on the RxJava io
        // scheduler. andThen re-emits the original response only after the save completes, so an
        // error from the save ends the chain before a page is built. The chapter index comes from
        // LessonTimeTracker.findChapterIndex applied to the request's learningUnitTime and the
        // page's chapters.
        return createService(BooksApiService.class)
                .getBookMarkup(request.learningUnit.id, request.episodeNumber)
                .compose(processApiCallDefault(getContext().getString(Strings.operation_get_media_markup),
                        // The markup is written to disk before it is turned into a session
                        page -> page.flatMap(response -> ObjectDiskStorage.save(response,
                                LessonFiles.getMarkupDir(request.learningUnit.id, getSettings(), getContext()),
                                BookMediaMarkup.class,
                                getSchedulers(),
                                getErrorHandler())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .andThen(Single.just(response)))
                                .map(ContentBuilder::buildPage)
                                .map(episodeLesson -> new LessonSessionTask(request.learningUnit,
                                        LessonTimeTracker.findChapterIndex(request.learningUnitTime, episodeLesson.getChapters()),
                                        episodeLesson.getChapters(),
                                        episodeLesson.getThemes(),
                                        episodeLesson.getEpisodeSettings(),
                                        episodeLesson.getContentSettings()))
                                .flatMap(sessionTask -> applyMarkupFilters(sessionTask, request.profileData))));
    }

    /**
     * Each step runs on the result of the one before: validateManager first, then
     * loadLearnedWords, then loadUnlearnedWords. Both loaders get the same profileData, and this
     * presenter is passed as their third argument.
     */
    protected Single<Result2<LessonSessionTask>> applyMarkupFilters(LessonSessionTask manager,
                                                                ProfileData profileData) {
        return super.validateManager(manager)
                .flatMap(result -> LessonMediaLoaders.loadLearnedWords(result, profileData, this))
                .flatMap(result -> LessonMediaLoaders.loadUnlearnedWords(result, profileData, this));
    }
}
