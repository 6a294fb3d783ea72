/*
 * Checks, from the local cache alone, that the audio files a lesson's content refers to are on
 * disk. The operator from checkResourcesIntegrityOperator takes a language and LessonContent pair
 * and runs one disk lookup per audio category. Messages are always checked; signals, tutorial
 * hints and related messages are checked only when their date is set. The pair passes on only when
 * every lookup that ran found its file. Each disk loader builds a cache file path from the
 * language, the date and the view model's application context, then emits one success result or
 * nothing, with no server access.
 */
package city.drill.app.content.loader;

import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.model.util.Result2;
import city.drill.app.operation.ServiceViewModel;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.Pair;
import city.drill.app.util.cache.CacheFiles;

import org.threeten.bp.ZonedDateTime;

import java.io.File;

import rx.Observable;

import timber.log.Timber;

/**
 * Holds no instance state of its own; every helper is static and takes the view model it needs as
 * a parameter.
 */
public class CachedResourceLoader extends ServiceViewModel<String, Pair<String, LessonContent>> {

    /**
     * Checks that the audio files for every date in the resources exist on disk
     */
    public static rx.functions.Func1<Pair<String, LessonContent>, Observable<Pair<String, LessonContent>>>
    checkResourcesIntegrityOperator(final ServiceViewModel<?, ?> self) {
        return pair -> {
            // A pair without content gives an empty stream, so it is dropped instead of failing
            // the chain.
            if (pair.second == null)
                return Observable.empty();
            // Integrity is decided by counting the items of the four concatenated category
            // streams. Each disk loader emits one item when its file exists and none otherwise,
            // and a category without a date contributes a single true, so the count is 4 only when
            // every checked file exists. Example: messages found (1), no signals date (1),
            // tutorial hints file missing (0), no related messages date (1) gives 3, so the filter
            // drops it and the result is empty. CheckIntegrityFunction then discards the count and
            // re-emits the original pair.
            return Observable.concat(
                    Observable.just(Pair.of(pair.first, pair.second.getMessagesDate())).doOnNext(language_messages_date ->
                            Timber.d("checkResourcesIntegrity: Checking messages audio exists for language %s and date %s",
                                    language_messages_date.first, language_messages_date.second)
                    ).flatMap(language_messages_date ->
                            loadMessagesAudioFromDisk(language_messages_date.first, language_messages_date.second, self)
                    ).doOnNext(loaded ->
                            Timber.d("checkResourcesIntegrity: messages %s", loaded)
                    ),
                    (pair.second.hasSignalsDate() ?
                            Observable.just(Pair.of(pair.first, pair.second.getSignalsDate()))
                                    .doOnNext(language_signals_date ->
                                            Timber.d("checkResourcesIntegrity: Checking signals audio exists for language %s and date %s",
                                                    language_signals_date.first, language_signals_date.second)
                                    ).flatMap(language_signals_date ->
                                    loadSignalsAudioFromDisk(language_signals_date.first, language_signals_date.second, self)
                            ).doOnNext(loaded ->
                                    Timber.d("checkResourcesIntegrity: signals %s", loaded)
                            ) : Observable.just(true)),
                    (pair.second.hasTutorialHintsDate() ?
                            Observable.just(Pair.of(pair.first, pair.second.getTutorialHintsDate()))
                                    .doOnNext(language_tutorial_hints_date ->
                                            Timber.d("checkResourcesIntegrity: Checking tutorial hints audio exists for language %s and date %s",
                                                    language_tutorial_hints_date.first, language_tutorial_hints_date.second)
                                    ).flatMap(language_tutorial_hints_date ->
                                    loadTutorialHintsAudioFromDisk(language_tutorial_hints_date.first, language_tutorial_hints_date.second, self)
                            ).doOnNext(loaded ->
                                    Timber.d("checkResourcesIntegrity: tutorial hints %s", loaded)
                            ) : Observable.just(true)),
                    (pair.second.hasRelatedMessagesDate() ?
                            Observable.just(Pair.of(pair.first, pair.second.getRelatedMessagesDate()))
                                    .doOnNext(language_tutorial_hints_date ->
                                            Timber.d("checkResourcesIntegrity: Checking related messages audio exists for language %s and date %s",
                                                    language_tutorial_hints_date.first, language_tutorial_hints_date.second)
                                    ).flatMap(language_tutorial_hints_date ->
                                    loadRelatedMessagesAudioFromDisk(language_tutorial_hints_date.first, language_tutorial_hints_date.second, self)
                            ).doOnNext(loaded ->
                                    Timber.d("checkResourcesIntegrity: related messages %s", loaded)
                            ) : Observable.just(true))

            ).count()
                    .filter(count -> count == 4)
                    .map(new CheckIntegrityFunction(pair));
        };
    }

    /**
     * Emits a success holding the cached messages audio file for the language and date when it
     * exists, and completes empty otherwise.
     */
    public static Observable<Result2<File>>
    loadMessagesAudioFromDisk(
            final String lang, final ZonedDateTime onDate, final ServiceViewModel<?, ?> self) {

        // defer moves the path lookup and exists() check to subscription time, so each
        // subscription re-reads the disk and runs on whatever scheduler subscribes.
        return Observable.defer(() -> {
            // Logs the subscribing thread, showing which scheduler the disk check ran on.
            Timber.d("getMessagesAudioFromDiskCache: thread %1$s", Thread.currentThread().getName());
            final File file = CacheFiles.getMsgsFile(lang, onDate, self.getAppContext());
            if (file.exists()) {
                return Observable.just(Result2.success(file));
            } else {
                // Completing without an item, instead of emitting an error or a failure result, is
                // what makes a missing file count as zero in the integrity check.
                return Observable.empty();
            }
        }).compose(ApiResultHelper.logResultPresence("getMessageAudioFromDiskCache.DISK"));

    }


    /**
     * Same lookup as the messages loader, against the related messages cache file.
     */
    public static Observable<Result2<File>>
    loadRelatedMessagesAudioFromDisk(final String lang, final ZonedDateTime onDate, final ServiceViewModel<?, ?> self) {
        return Observable.defer(() -> {
            Timber.d("getRelatedMessagesAudioFromDiskCache: thread %1$s", Thread.currentThread().getName());
            final File file = CacheFiles.getRltdmsgsFile(lang, onDate, self.getAppContext());
            if (file.exists()) {
                return Observable.just(Result2.success(file));
            } else {
                return Observable.empty();
            }
        }).compose(ApiResultHelper.logResultPresence("getMessageAudioFromDiskCache.DISK"));
    }

    /**
     * Same lookup, against the signals cache file.
     */
    public static Observable<Result2<File>>
    loadSignalsAudioFromDisk(final String lang, final ZonedDateTime onDate, final ServiceViewModel<?, ?> self) {

        return Observable.defer(() -> {
            Timber.d("getSignalsAudioFromDiskCache: thread %1$s", Thread.currentThread().getName());
            final File file = CacheFiles.getSgnlsFile(lang, onDate, self.getAppContext());
            if (file.exists()) {
                return Observable.just(Result2.success(file));
            } else {
                return Observable.empty();
            }
        }).compose(ApiResultHelper.logResultPresence("getMessageAudioFromDiskCache.DISK"));

    }

    /**
     * Same lookup, against the tutorial hints cache file.
     */
    public static Observable<Result2<File>>
    loadTutorialHintsAudioFromDisk(final String lang, final ZonedDateTime onDate, final ServiceViewModel<?, ?> self) {

        return Observable.defer(() -> {
            Timber.d("getTutorialHintsAudioFromDiskCache: thread %1$s", Thread.currentThread().getName());
            final File file = CacheFiles.getTtrlhntsFile(lang, onDate, self.getAppContext());
            if (file.exists()) {
                return Observable.just(Result2.success(file));
            } else {
                return Observable.empty();
            }
        }).compose(ApiResultHelper.logResultPresence("getMessageAudioFromDiskCache.DISK"));

    }

    /**
     * Passes null for all four ServiceViewModel constructor arguments; the static helpers read
     * getAppContext from the view model passed to them, not from this instance.
     */
    protected CachedResourceLoader() {
        super(null, null, null, null);
    }
}
