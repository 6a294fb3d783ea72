/*
 * Static loaders used while a lesson is prepared. loadThemeMedia fetches each chunk's theme media
 * through ThemeFileLoader: it resumes partial downloads from a cache archive, rebuilds the word
 * cache after each good result and reports progress as text. loadLearnedWords and
 * loadUnlearnedWords make sure the matching word dictionary is loaded before a lesson result is
 * used, and turn a failed load into an error result. findLastModified and requestThemeAudio are
 * helpers they share.
 */
package city.drill.app.lessonmedia;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.books.main.data.api.BooksApiService;
import city.drill.app.books.main.data.api.content.BookAudioChunk;
import city.drill.app.books.main.data.api.content.DictionaryInfo;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.core.lesson.download.theme.loader.files.ThemeFileLoader;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.util.moshi.ZonedDateTimeAdapter;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.model.LoadingModel;
import city.drill.app.dictionary.words.request.EnsureLearnedWordsDictionaryIsLoadedRequest;
import city.drill.app.dictionary.words.request.EnsureUnlearnedWordsDictionaryIsLoadedRequest;
import city.drill.app.feature.reader.words.files.WordDatabaseFiles;
import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.StringUtils;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import io.reactivex.Single;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

import retrofit2.Response;

public class LessonMediaLoaders {
    /**
     * Looks up the entry whose language equals the given one and returns its lastModified; a null
     * list or no match gives null.
     */
    private static ZonedDateTime findLastModified(final String language, final List<DictionaryInfo> list) {
        final int index = (list == null) ? -1 : ListUtils.indexOf(language, list, (language1, dictionaryInfo) -> ObjectUtils.areEqual(language1, dictionaryInfo.language));
        return (index == -1) ? null : list.get(index).lastModified;
    }

    public static <T extends BookAudioChunk> Single<Result2<List<File>>> loadThemeMedia(
            final String id, final List<T> bookLearningItems,
            final BooksApiService apiService,
            final PlainConsumer<? super String> s,
            final boolean disableAudio,
            final Context context
    ) {
        // getThemeFiles gets three callbacks: one loads a chunk, one returns a one-element list
        // with the chunk's content type, and one reports progress.
        return ThemeFileLoader.getThemeFiles(bookLearningItems,
                (chunk, param, archive) -> {
                    String op = context.getString(Strings.operation_get_theme_media_data);
                    final File cacheArchive = WordDatabaseFiles.getCacheFileArchive(id, chunk, context);
                    // defer builds the request at subscription, so the archive length, and with it
                    // the resume offset, is read then rather than when the callback runs.
                    Single<Response<okhttp3.ResponseBody>> loader = Single.defer(() -> {
                        return requestThemeAudio(apiService, id, chunk.episodeNumber, chunk.chapterNumber, chunk.contentType, cacheArchive.length(), chunk.lastActionDate);
                    });
                    return ThemeFileLoader.getFileFromCacheOrDownload(loader,
                            WordDatabaseFiles.getCacheFile(id, chunk, context),
                            cacheArchive, archive, op, context)
                            .doOnSuccess(result2 -> {
                                // Only a good result clears this chunk's word cache and then
                                // rebuilds the cache from all items.
                                if (result2.isOk()) {
                                    WordDatabaseFiles.deleteWordCache(id, chunk, context);
                                    WordDatabaseFiles.rebuildWordCache(id, bookLearningItems, context);
                                }
                            })
                            // a result served from local files is passed on as a plain success
                            .map(result2 -> result2.hasStatus(DataStatus.LOCAL) ? Result2.success(result2.getData()) : result2);
                },
                value -> {
                    return Arrays.asList(value.contentType);
                },
                (currentItem, progress, max, loadingItems) -> {
                    // With no pending items the plain message is used; otherwise the pending theme
                    // ids are joined, e.g. ids 12 and 15 give "12, 15".
                    String notification = MessageAccessor.getMessage
                            (loadingItems.isEmpty() ? PromptId.STATUS_LOADING_NEXT_LESSON_MEDIA : PromptId.STATUS_LOADING_NEXT_LESSON_MEDIA_HAS_PENDING,
                                    currentItem.themeId, max, progress, StringUtils.join(", ", loadingItems, i -> Long.toString(i.themeId)));
                    s.accept(notification);
                });
    }

    public static <T extends AbstractStoppableLearningUnit> Single<Result2<T>> loadLearnedWords(final Result2<T> result2, final ProfileData profile, final LoadingModel lm) {
        // Only a result with data but no dictionary triggers a load; anything else is returned
        // unchanged.
        return result2.hasData() && !result2.getData().hasDictionary()
                ? Single.just(result2.getData().getLearningUnit())
                .doOnSuccess((list) -> lm.statusText.setValue(MessageAccessor.getMessage(PromptId.STATUS_LOADING_LEARNED_WORDS_DICTIONARY)))
                .flatMap(limitedLessonParams -> lm.request(new EnsureLearnedWordsDictionaryIsLoadedRequest(limitedLessonParams.foreignLanguage, limitedLessonParams.nativeLanguage, findLastModified(limitedLessonParams.foreignLanguage, profile.booksData == null ? null : profile.booksData.learnedWordsDictionaryInfo))))
                .filter(PredicateFactory.negateSingle(Result2::isOk))
                .<Result2<T>>map(Result2::propagateError)
                .toSingle(result2)
                : Single.just(result2);
    }

    static Single<Response<okhttp3.ResponseBody>> requestThemeAudio(BooksApiService booksApiService, String bookId, int episodeNumber, int chapterNumber, ContentType t, long bytes, ZonedDateTime lastActionDate) {
        // A non-zero length asks for the rest of the file with an HTTP Range value; e.g. 2048
        // gives "bytes=2048-", while zero sends no range. The date is formatted with the shared
        // adapter format, or sent as null.
        return booksApiService.loadThemeAudio(bookId, episodeNumber, chapterNumber, t, bytes == 0 ? null : "bytes=" + bytes + "-", lastActionDate != null ? ZonedDateTimeAdapter.getDateFormat().format(lastActionDate) : null);
    }

    /**
     * Follows the same flow as loadLearnedWords, but requests the unlearned-words dictionary using
     * the profile's unlearned-words entries.
     */
    public static <T extends AbstractStoppableLearningUnit> Single<Result2<T>> loadUnlearnedWords(final Result2<T> result2, final ProfileData profile, final LoadingModel lm) {
        return result2.hasData() && !result2.getData().hasDictionary()
                ? Single.just(result2.getData().getLearningUnit())
                .doOnSuccess((list) -> lm.statusText.setValue(MessageAccessor.getMessage(PromptId.STATUS_LOADING_LEARNED_WORDS_DICTIONARY)))
                .flatMap(limitedLessonParams -> lm.request(new EnsureUnlearnedWordsDictionaryIsLoadedRequest(
                        limitedLessonParams.foreignLanguage, limitedLessonParams.nativeLanguage,
                        findLastModified(limitedLessonParams.foreignLanguage,
                                profile.booksData == null ? null : profile.booksData.unlearnedWordsDictionaryInfo))))
                .filter(PredicateFactory.negateSingle(Result2::isOk))
                .<Result2<T>>map(Result2::propagateError)
                .toSingle(result2)
                : Single.just(result2);
    }
}
