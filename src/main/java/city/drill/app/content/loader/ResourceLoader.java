/*
 * Loads a language's lesson content from the server, makes sure its audio files are cached, stores
 * the content on disk and publishes a language and result pair. Each language from dataStream is
 * fetched over the network. A successful response goes through loadAllResources (cache first, then
 * server, per audio category), then a disk write of the content, then a chunk update. A failed
 * response falls back to the content last stored on disk, provided all its audio files pass the
 * integrity check. Both paths feed dataRelay, and the static helpers take the view model as a
 * parameter so other callers can reuse them.
 */
package city.drill.app.content.loader;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.data.api.ApiService;
import city.drill.app.data.api.ResultPredicates;
import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.api.result.ResultBodyMapper;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.data.model.util.moshi.RxObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.actions.PromptId;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.provider.PredicateUtils;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.util.RxUtils;
import city.drill.app.util.cache.CacheFiles;

import com.squareup.moshi.Moshi;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.io.File;

import org.threeten.bp.ZonedDateTime;

import rx.Observable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import retrofit2.adapter.rxjava.Result;

public class ResourceLoader extends ApiBackedViewModel<String, LessonContent> {
    /**
     * For each language, requests the content from the API, applies the retry transformer, and
     * pairs the final response with its language so later stages know which language it belongs
     * to. subscribeOn moves the request to the io scheduler.
     */
    private final rx.functions.Func1<String, Observable<Pair<String, Result<LessonContent>>>> loadTextResources =
            language ->
                    createService(ApiService.class)
                            .loadResources(language)
                            .compose(ApiResultHelper.retryErrorResultsSingle(2))
                            .doOnNext(result -> Timber.d("getTextResources: loaded"))
                            .map(ls -> new Pair<>(language, ls))
                            .subscribeOn(Schedulers.io());

    /**
     * For each language, reads the LessonContent previously written to the language's text
     * resources directory and pairs it with the language; no audio file is touched here, as
     * checkResourcesIntegrity checks those afterwards.
     */
    private final rx.functions.Func1<String, Observable<Pair<String, LessonContent>>> loadAudioResources = language ->
            RxObjectDiskStorage.read(LessonFiles.getTextResourcesDirById(language, getContext()),
                    LessonContent.class,
                    getSchedulers(),
                    getErrorHandler()
            ).map(
                    ls -> new Pair<>(language, ls)
            ).subscribeOn(Schedulers.io());


    /**
     * The concatenated category streams must yield exactly 4 items, one per category. A category
     * with no date counts as a single true and a present file as one success, so any missing file
     * leaves fewer than 4 and the pair is dropped. PairIndexMapper then replaces the count with
     * the original pair.
     */
    public static rx.functions.Func1<Pair<String, LessonContent>, Observable<Pair<String, LessonContent>>>
    checkResourcesIntegrity(final ApiBackedViewModel<?, ?> self) {
        return pair -> {
            // A pair without content is dropped, so a missing stored copy simply yields no result.
            if (pair.second == null) {
                return Observable.empty();
            }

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
                    .map(new PairIndexMapper(pair));
        };
    }

    /**
     * Updates the message chunks for every date present in the resources of the pair
     *
     * @param self The current ViewModel
     * @return An operator that passes the pair on unchanged
     */
    public static final rx.functions.Func1<Pair<String, LessonContent>, Observable<Pair<String, LessonContent>>>
    loadTextDirectly(final ApiBackedViewModel<?, ?> self) {
        // The has...Date checks run when this operator is applied to a pair, not when the pair is
        // emitted. There is no null guard, so a pair without content makes the function throw
        // inside the flatMap that applies it. The messages chunk is always updated; the other
        // three are updated only when their date is set, in the order signals, tutorial hints,
        // related messages. The pair itself passes through unchanged.
        return pair -> Observable.just(pair)
                .doOnNext(skip1 ->
                        CacheFiles.updateMsgsChunk(pair.first, pair.second.getMessagesDate(), self.getContext())
                )
                .doOnNext(RxUtils.doIf(pair.second.hasSignalsDate(), skip1 ->
                        CacheFiles.updateSgnlsChunk(pair.first, pair.second.getSignalsDate(), self.getContext())
                ))
                .doOnNext(RxUtils.doIf(pair.second.hasTutorialHintsDate(), skip1 ->
                        CacheFiles.updateTtrlhntsChunk(pair.first, pair.second.getTutorialHintsDate(), self.getContext())
                ))
                .doOnNext(RxUtils.doIf(pair.second.hasRelatedMessagesDate(), skip1 ->
                        CacheFiles.updateRltdmsgsChunk(pair.first, pair.second.getRelatedMessagesDate(), self.getContext())
                ));
    }


    /**
     * Completes once the message chunks for the given resources have been updated
     */
    public static io.reactivex.Completable loadResourcesCompletable(
            String language,
            LessonContent resources,
            ApiBackedViewModel<?, ?> self
    ) {
        // Wraps the single pair in an RxJava 1 stream, runs the chunk updates through
        // loadTextDirectly and discards the pair, then converts to an RxJava 2 Completable; the
        // updates run on subscription, not when this method is called.
        return RxJavaInterop.toV2Completable(
                Observable.just(Pair.of(language, resources))
                        .flatMap(loadTextDirectly(self))
                        .ignoreElements()
                        .toCompletable()
        );
    }

    public static final rx.functions.Func1<Pair<String, LessonContent>, Observable<Result2<File>>>
    loadAllResources(
            final ApiBackedViewModel<?, ?> self
    ) {

        // The outer concat loads one category at a time, subscribing to the next only after the
        // previous completes. Within a category, the disk loader emits when the file is cached and
        // completes empty when not, and only an empty disk result lets concat subscribe to the
        // server download. take(1) stops after the first file, so a cached file never triggers a
        // download; the server observable is still built for each dated category but not
        // subscribed. Categories without a date contribute nothing, so at most one result comes
        // from each category, messages always being attempted.
        return pair -> Observable.concat(
                Observable.concat(
                        loadMessagesAudioFromDisk(pair.first, pair.second.getMessagesDate(), self),
                        loadMessagesAudioFromServer(pair.first, pair.second.getMessagesDate(), self)
                ).take(1)
                        .doOnSubscribe(() -> Timber.d("loadResources: Loading messages audio files"))
                        .doOnNext(loaded -> Timber.d("loadResources: Loaded messages audio files")),
                (pair.second.hasSignalsDate() ?
                        Observable.concat(
                                loadSignalsAudioFromDisk(pair.first, pair.second.getSignalsDate(), self),
                                loadSignalsAudioFromServer(pair.first, pair.second.getSignalsDate(), self)
                        ).take(1)
                                .doOnSubscribe(() -> Timber.d("loadResources: Loading signals audio files"))
                                .doOnNext(loaded -> Timber.d("loadResources: Loaded signals audio files")) : Observable.empty()
                ),
                (pair.second.hasTutorialHintsDate() ?
                        Observable.concat(
                                loadTutorialHintsAudioFromDisk(pair.first, pair.second.getTutorialHintsDate(), self),
                                loadTutorialHintsAudioFromServer(pair.first, pair.second.getTutorialHintsDate(), self)
                        ).take(1)
                                .doOnSubscribe(() -> Timber.d("loadResources: Loading tutorial hints audio files"))
                                .doOnNext(loaded -> Timber.d("loadResources: Loaded tutorial hints audio files")) : Observable.empty()
                ),
                (pair.second.hasRelatedMessagesDate() ?
                        Observable.concat(
                                loadRelatedMessagesAudioFromDisk(pair.first, pair.second.getRelatedMessagesDate(), self),
                                loadRelatedMessagesAudioFromServer(pair.first, pair.second.getRelatedMessagesDate(), self)
                        ).take(1)
                                .doOnSubscribe(() -> Timber.d("loadResources: Loading related messages audio files"))
                                .doOnNext(loaded -> Timber.d("loadResources: Loaded related messages audio files")) : Observable.empty()
                )
        );
    }

    /**
     * Emits the audio files of the given resources, taken from the disk cache or else from the server
     */
    public static Flowable<Result2<File>> loadResourcesObservable(
            String language,
            LessonContent resources,
            ApiBackedViewModel<?, ?> self
    ) {
        // Bridges loadAllResources to an RxJava 2 Flowable; nothing is loaded until it is
        // subscribed.
        return RxJavaInterop.toV2Flowable(Observable.just(Pair.of(language, resources))
                .flatMap(loadAllResources(self)));
    }


    /**
     * Disk half of the messages category: emits a success with the cached file when it exists, and
     * completes empty otherwise so the server half can take over in loadAllResources.
     */
    public static Observable<Result2<File>>
    loadMessagesAudioFromDisk(
            final String lang,
            final ZonedDateTime onDate,
            final ApiBackedViewModel<?, ?> self) {

        return Observable.defer(() -> {
            Timber.d("getMessagesAudioFromDiskCache: thread %1$s", Thread.currentThread().getName());
            File file = CacheFiles.getMsgsFile(lang, onDate, self.getContext());
            if (file.exists()) {
                return Observable.just(Result2.success(file));
            } else {
                return Observable.empty();
            }
        }).compose(ApiResultHelper.logResultPresence("getMessageAudioFromDiskCache.DISK"));

    }


    /**
     * Server half of the messages category: requests the messages sound for the language and
     * passes the response to downloadResponseToFile, together with the cache file, the public file
     * for the same language and date, and the operation label. The server request depends on the
     * language alone; the date is used only for the file paths.
     */
    public static Observable<Result2<File>>
    loadMessagesAudioFromServer(
            final String lang,
            final ZonedDateTime onDate,
            final ApiBackedViewModel<?, ?> self) {

        // The service, both file paths and the label are resolved when this method is called, so
        // they run even when concat never subscribes to this observable.
        return self.createService(ApiService.class).loadMessagesSound(lang)
                .doOnNext(stream -> Timber.d("getMessagesAudioFromServer: thread %1$s", Thread.currentThread().getName()))
                .compose(ApiResultHelper.downloadResponseToFile(
                        CacheFiles.getMsgsFile(lang, onDate, self.getContext()),
                        CacheFiles.getMsgsPublicFile(lang, onDate, self.getContext()),
                        self.getContext().getString(Strings.operation_get_messages_audio_data), self.getContext()))
                .compose(ApiResultHelper.logResultPresence("getMessagesAudioFromServer.NETWORK"));
    }


    /**
     * Disk half of the related messages category, with the same emit-or-empty rule as the messages
     * loader.
     */
    public static Observable<Result2<File>>
    loadRelatedMessagesAudioFromDisk(final String lang,
                                           final ZonedDateTime onDate,
                                           final ApiBackedViewModel<?, ?> self) {

        return Observable.defer(() -> {
            Timber.d("getRelatedMessagesAudioFromDiskCache: thread %1$s", Thread.currentThread().getName());
            final File file = CacheFiles.getRltdmsgsFile(lang, onDate, self.getContext());
            if (file.exists()) {
                return Observable.just(Result2.success(file));
            } else {
                return Observable.empty();
            }
        }).compose(ApiResultHelper.logResultPresence("getMessageAudioFromDiskCache.DISK"));

    }


    /**
     * Server half of the related messages category, following the same download steps as the
     * messages loader with the related messages file paths.
     */
    public static Observable<Result2<File>>
    loadRelatedMessagesAudioFromServer(final String lang,
                                             final ZonedDateTime onDate,
                                             final ApiBackedViewModel<?, ?> self) {

        return self.createService(ApiService.class).loadRelatedMessagesSound(lang)
                .doOnNext(stream ->
                        Timber.d("getRelatedMessagesAudioFromServer: thread %1$s", Thread.currentThread().getName())
                )
                .compose(ApiResultHelper.downloadResponseToFile(
                        CacheFiles.getRltdmsgsFile(lang, onDate, self.getContext()),
                        CacheFiles.getRltdmsgsPublicFile(lang, onDate, self.getContext()),
                        self.getContext().getString(Strings.operation_get_messages_audio_data), self.getContext()))
                .compose(ApiResultHelper.logResultPresence("getRelatedMessagesAudioFromServer.NETWORK"));
    }


    /**
     * Disk half of the signals category, with the same emit-or-empty rule as the messages loader.
     */
    public static Observable<Result2<File>>
    loadSignalsAudioFromDisk(final String lang, final ZonedDateTime onDate,
                                   final ApiBackedViewModel<?, ?> self) {

        return Observable.defer(() -> {
            Timber.d("getSignalsAudioFromDiskCache: thread %1$s", Thread.currentThread().getName());
            File file = CacheFiles.getSgnlsFile(lang, onDate, self.getContext());
            if (file.exists()) {
                return Observable.just(Result2.success(file));
            } else {
                return Observable.empty();
            }
        }).compose(ApiResultHelper.logResultPresence("getMessageAudioFromDiskCache.DISK"));

    }

    /**
     * Server half of the signals category, following the same download steps as the messages
     * loader with the signals file paths.
     */
    public static Observable<Result2<File>>
    loadSignalsAudioFromServer(final String lang, final ZonedDateTime onDate,
                                     final ApiBackedViewModel<?, ?> self) {

        return self.createService(ApiService.class).loadSignalsSound(lang)
                .doOnNext(stream ->
                        Timber.d("getSignalsAudioFromServer: thread %1$s", Thread.currentThread().getName())
                )
                .compose(ApiResultHelper.downloadResponseToFile(CacheFiles.getSgnlsFile(lang, onDate, self.getContext()),
                        CacheFiles.getSgnlsPublicFile(lang, onDate, self.getContext()),
                        self.getContext().getString(Strings.operation_get_messages_audio_data), self.getContext()))
                .compose(ApiResultHelper.logResultPresence("getSignalsAudioFromServer.NETWORK"));
    }


    /**
     * Disk half of the tutorial hints category, with the same emit-or-empty rule as the messages
     * loader.
     */
    public static Observable<Result2<File>>
    loadTutorialHintsAudioFromDisk(final String lang, final ZonedDateTime onDate,
                                         final ApiBackedViewModel<?, ?> self) {

        return Observable.defer(() -> {
            Timber.d("getTutorialHintsAudioFromDiskCache: thread %1$s", Thread.currentThread().getName());
            final File file = CacheFiles.getTtrlhntsFile(lang, onDate, self.getContext());
            if (file.exists()) {
                return Observable.just(Result2.success(file));
            } else {
                return Observable.empty();
            }
        }).compose(ApiResultHelper.logResultPresence("getMessageAudioFromDiskCache.DISK"));

    }

    /**
     * Server half of the tutorial hints category, following the same download steps as the
     * messages loader with the tutorial hints file paths.
     */
    public static Observable<Result2<File>>
    loadTutorialHintsAudioFromServer(final String lang, final ZonedDateTime onDate,
                                           final ApiBackedViewModel<?, ?> self) {

        return self.createService(ApiService.class).loadTutorialHintsSound(lang)
                .doOnNext(stream ->
                        Timber.d("getTutorialHintsAudioFromServer: thread %1$s", Thread.currentThread().getName())
                )
                .compose(ApiResultHelper.downloadResponseToFile(CacheFiles.getTtrlhntsFile(lang, onDate, self.getContext()),
                        CacheFiles.getTtrlhntsPublicFile(lang, onDate, self.getContext()),
                        self.getContext().getString(Strings.operation_get_messages_audio_data), self.getContext()))
                .compose(ApiResultHelper.logResultPresence("getTutorialHintsAudioFromServer.NETWORK"));
    }

    public ResourceLoader(ApiRegistry apiRegistry, Moshi settings, KeyedCrypto resources, @ForApplication Context context) {
        super(apiRegistry, settings, resources, context);
        // Wires the subscriptions during construction, so the view model handles requested
        // languages as soon as it exists.
        bindActions();
    }

    /**
     * Builds the two subscriptions that turn each requested language into a result on dataRelay,
     * one for successful server responses and one for failed ones; both are registered through
     * addSubscription.
     */
    private void bindActions() {
        // share() lets the success and failure filters below use one upstream subscription, so
        // each requested language triggers one network request instead of one per filter.
        // Responses are moved to the Android main thread before the split.
        final Observable<Pair<String, Result<LessonContent>>> loadedResources = dataStream().flatMap(loadTextResources).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).share();
        //Language + successful result
        final Observable<Pair<String, Result<LessonContent>>> validResources = loadedResources.filter(ResultPredicates.pairSuccessPredicate());
        //Language + invalid resources
        final Observable<Pair<String, Result<LessonContent>>> invalidResources = loadedResources
                .filter(PredicateUtils.negate(ResultPredicates.pairSuccessPredicate()));

        //Valid resources action

        addSubscription(
                validResources
                        .doOnNext(pair -> Timber.d("Loaded resources %1$s", pair))
                        .map(pair -> Pair.of(pair.first, ResultBodyMapper.getInstance().call(pair.second)))
                        .doOnNext(pair -> StatusNotifier.show(MessageAccessor.getMessage(PromptId.STATUS_LOADING_AUDIO_RESOURCES)))
                        .flatMap(pair -> {
                            // Three steps run in strict sequence: audio files, then the content
                            // write to the language's text resources directory, then the chunk
                            // updates; only the audio step emits items, which are read only
                            // through isOk and getStatus. takeUntil stops at the first result that
                            // is not ok and cancels the concat before the write and chunk updates
                            // are subscribed, so the content is stored only when no audio result
                            // failed. last() picks that failing result or the final successful
                            // one, which becomes a success holding the content or a result with
                            // the failing status. Errors, including last() on an empty stream, go
                            // to errorRelay and end empty.
                            Observable<Result2<LessonContent>> completable = Observable.concat(
                                    Observable.just(pair).flatMap(loadAllResources(this)),
                                    Observable.just(true).flatMap(ignored ->
                                            RxObjectDiskStorage.write(pair.second, LessonFiles.getTextResourcesDirById(pair.first, getContext()), LessonContent.class, getSchedulers(), getErrorHandler())
                                    )
                                            .ignoreElements(),
                                    Observable.just(pair).flatMap(loadTextDirectly(this)).ignoreElements()
                            )
                                    .subscribeOn(Schedulers.io())
                                    .map(o -> (Result2<LessonContent>) o)
                                    .takeUntil(resultLessonContent -> !resultLessonContent.isOk())
                                    .last()
                                    .map(valid -> valid.isOk() ? Result2.success(pair.second) : Result2.<LessonContent>ofStatus(valid.getStatus()))
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .doOnError(errorRelay())
                                    .onErrorResumeNext(error -> Observable.empty());

                            // The disk-and-integrity source is subscribed only after completable
                            // completes, so it is reached even when completable ended empty, for
                            // example after an error was relayed; its content is marked local
                            // through ResultUtils.localResult. firstOrDefault takes the first
                            // merged result, or an UNKNOWN error when nothing is emitted, and the
                            // result is paired with its language.
                            return Observable.concat(
                                    completable,
                                    Observable.just(pair.first)
                                            .compose(loadResourcesFromDiskAndCheck())
                                            .map(ResultUtils::localResult)
                            )
                                    .compose(ResultUtils.mergeStatuses())
                                    .firstOrDefault(Result2.ofError(DataStatus.UNKNOWN, null))
                                    .map(result -> Pair.of(pair.first, result));
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext(pair -> Timber.d("doOnNext: thread: %1$s", Thread.currentThread().getName()))
                        .subscribe(dataRelay())
        );


        //Invalid resources action
        addSubscription(
                invalidResources
                        .flatMap(pair -> Observable.just(pair.second)
                                .map(ResultPredicates.<LessonContent, LessonContent>outcomeMapperWithValue(
                                        getContext().getString(Strings.operation_get_resources_data),
                                        null, getContext()))
                                .flatMap(
                                        resources -> {
                                            // Authentication problems are passed on as they are,
                                            // without trying the stored copy.
                                            if (resources.hasStatus(DataStatus.AUTH_PROBLEMS)) {
                                                return Observable.just(resources);
                                            } else {
                                                // Any other failure falls back to the stored content
                                                // if all its audio files pass the integrity check,
                                                // keeping the failure's status and error message
                                                // through toResultTransformer. When there is no
                                                // stored copy, or it fails the check, firstOrDefault
                                                // emits the failed result itself.
                                                return Observable.just(pair.first)
                                                        .compose(loadResourcesFromDiskAndCheck())
                                                        .map(ResultUtils.toResultTransformer(resources.getStatus(), resources.getErrorMessage()))
                                                        .firstOrDefault(resources);
                                            }
                                        }
                                )
                                .map(transformed -> Pair.of(pair.first, transformed))
                        )
                        .doOnNext(pair -> Timber.d("doOnNext: thread: %1$s", Thread.currentThread().getName()))
                        .subscribe(dataRelay())
        );
    }

    public Observable.Transformer<String, LessonContent> loadResourcesFromDiskAndCheck() {
        // Reads the stored content for each language and keeps it only if checkResourcesIntegrity
        // finds every audio file, then emits the content without its language on the main thread.
        // Read or check errors go to errorRelay and become an empty completion, so callers see
        // either checked content or nothing.
        return source -> source
                .doOnNext(language -> Timber.d("getResourcesFromDiskAndCheckIntegrity"))
                .flatMap(loadAudioResources)
                .flatMap(ResourceLoader.checkResourcesIntegrity(ResourceLoader.this))
                .map(languageResourcesPair -> languageResourcesPair.second)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(errorRelay())
                .onErrorResumeNext(error -> Observable.empty());
    }

    @Override
    public Single<Result2<LessonContent>> loadData3(String language) {
        // Delegates to the inherited load with the text-resources loading message;
        // loadLanguageResources calls the same method with a null message.
        return load(language, MessageAccessor.getMessage(PromptId.STATUS_LOADING_TEXT_RESOURCES));
    }

    // ---- The names the lesson presenter uses for the members of the models below. ----

    /** Loads the resources of a language. */
    public Single<Result2<LessonContent>> loadLanguageResources(String language) {
        return load(language, null);
    }

    /** The last language and its result. */
    public Pair<String, Result2<LessonContent>> getState() {
        return getDatabaseFile();
    }

    public LessonContent getResources() {
        return getCurrentValue();
    }

    public boolean isLoaded() {
        return hasData();
    }

    /** Body of the PairIndexMapper mapping: the count of checks is dropped and the pair goes on. */
    static Pair access$2900(Pair pair, Integer count) {
        return pair;
    }
}
