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

import f.g.a.y;

import i.a.a.a.e_2;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.io.File;

import org.threeten.bp.ZonedDateTime;

import p.f_2;
import p.u.a;

import q.a.c;

import retrofit2.adapter.rxjava.Result;

public class ResourceLoader extends ApiBackedViewModel<String, LessonContent> {
    private final p.p.f_2<String, f_2<Pair<String, Result<LessonContent>>>> loadTextResources =
            language ->
                    createService(ApiService.class)
                            .loadResources(language)
                            .r(ApiResultHelper.retryErrorResultsSingle(2))
                            .M(result -> c.a("getTextResources: loaded"))
                            .n0(ls -> new Pair<>(language, ls))
                            .W0(a.c());

    private final p.p.f_2<String, f_2<Pair<String, LessonContent>>> loadAudioResources = language ->
            RxObjectDiskStorage.read(LessonFiles.getTextResourcesDirById(language, getContext()),
                    LessonContent.class,
                    getSchedulers(),
                    getErrorHandler()
            ).n0(
                    ls -> new Pair<>(language, ls)
            ).W0(a.c());


    /**
     * Emits the pair only when every required audio file is on disk, and emits nothing otherwise,
     * including when the content is null.
     */
    public static p.p.f_2<Pair<String, LessonContent>, f_2<Pair<String, LessonContent>>>
    checkResourcesIntegrity(final ApiBackedViewModel<?, ?> self) {
        return pair -> {
            // Without content there are no dates to check, so the result is empty.
            if (pair.second == null) {
                return f_2.O();
            }

            // Each of the four sources yields one item when it passes: a disk hit, or true when
            // that date is absent. The messages date is always checked because it has no presence
            // flag.
            return f_2.v(
                    f_2.g0(Pair.of(pair.first, pair.second.getMessagesDate())).M(language_messages_date ->
                            c.a("checkResourcesIntegrity: Checking messages audio exists for language %s and date %s",
                                    language_messages_date.first, language_messages_date.second)
                    ).T(language_messages_date ->
                            loadMessagesAudioFromDisk(language_messages_date.first, language_messages_date.second, self)
                    ).M(loaded ->
                            c.a("checkResourcesIntegrity: messages %s", loaded)
                    ),
                    (pair.second.hasSignalsDate() ?
                            f_2.g0(Pair.of(pair.first, pair.second.getSignalsDate()))
                                    .M(language_signals_date ->
                                            c.a("checkResourcesIntegrity: Checking signals audio exists for language %s and date %s",
                                                    language_signals_date.first, language_signals_date.second)
                                    ).T(language_signals_date ->
                                    loadSignalsAudioFromDisk(language_signals_date.first, language_signals_date.second, self)
                            ).M(loaded ->
                                    c.a("checkResourcesIntegrity: signals %s", loaded)
                            ) : f_2.g0(true)),
                    (pair.second.hasTutorialHintsDate() ?
                            f_2.g0(Pair.of(pair.first, pair.second.getTutorialHintsDate()))
                                    .M(language_tutorial_hints_date ->
                                            c.a("checkResourcesIntegrity: Checking tutorial hints audio exists for language %s and date %s",
                                                    language_tutorial_hints_date.first, language_tutorial_hints_date.second)
                                    ).T(language_tutorial_hints_date ->
                                    loadTutorialHintsAudioFromDisk(language_tutorial_hints_date.first, language_tutorial_hints_date.second, self)
                            ).M(loaded ->
                                    c.a("checkResourcesIntegrity: tutorial hints %s", loaded)
                            ) : f_2.g0(true)),
                    (pair.second.hasRelatedMessagesDate() ?
                            f_2.g0(Pair.of(pair.first, pair.second.getRelatedMessagesDate()))
                                    .M(language_tutorial_hints_date ->
                                            c.a("checkResourcesIntegrity: Checking related messages audio exists for language %s and date %s",
                                                    language_tutorial_hints_date.first, language_tutorial_hints_date.second)
                                    ).T(language_tutorial_hints_date ->
                                    loadRelatedMessagesAudioFromDisk(language_tutorial_hints_date.first, language_tutorial_hints_date.second, self)
                            ).M(loaded ->
                                    c.a("checkResourcesIntegrity: related messages %s", loaded)
                            ) : f_2.g0(true))
            ).x()
                    .Q(count -> count == 4)
                    .n0(new PairIndexMapper(pair));
        };
    }

    /**
     * Updates the message chunks for every date present in the resources of the pair
     *
     * @param self The current ViewModel
     * @return An operator that passes the pair on unchanged
     */
    public static final p.p.f_2<Pair<String, LessonContent>, f_2<Pair<String, LessonContent>>>
    loadTextDirectly(final ApiBackedViewModel<?, ?> self) {
        // Each doIf runs only when that date is present; the messages chunk is always updated.
        return pair -> f_2.g0(pair)
                .M(skip1 ->
                        CacheFiles.updateMsgsChunk(pair.first, pair.second.getMessagesDate(), self.getContext())
                )
                .M(RxUtils.doIf(pair.second.hasSignalsDate(), skip1 ->
                        CacheFiles.updateSgnlsChunk(pair.first, pair.second.getSignalsDate(), self.getContext())
                ))
                .M(RxUtils.doIf(pair.second.hasTutorialHintsDate(), skip1 ->
                        CacheFiles.updateTtrlhntsChunk(pair.first, pair.second.getTutorialHintsDate(), self.getContext())
                ))
                .M(RxUtils.doIf(pair.second.hasRelatedMessagesDate(), skip1 ->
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
        // Only completion matters, so the emitted pair is dropped before the conversion.
        return e_2.d(
                f_2.g0(Pair.of(language, resources))
                        .T(loadTextDirectly(self))
                        .c0()
                        .j1()
        );
    }

    /**
     * For each date it emits the cached file if present, or else the downloaded one; absent dates
     * add nothing. The messages date is always loaded.
     */
    public static final p.p.f_2<Pair<String, LessonContent>, f_2<Result2<File>>>
    loadAllResources(
            final ApiBackedViewModel<?, ?> self
    ) {

        return pair -> f_2.v(
                f_2.t(
                        loadMessagesAudioFromDisk(pair.first, pair.second.getMessagesDate(), self),
                        loadMessagesAudioFromServer(pair.first, pair.second.getMessagesDate(), self)
                ).b1(1)
                        .N(() -> c.a("loadResources: Loading messages audio files"))
                        .M(loaded -> c.a("loadResources: Loaded messages audio files")),
                (pair.second.hasSignalsDate() ?
                        f_2.t(
                                loadSignalsAudioFromDisk(pair.first, pair.second.getSignalsDate(), self),
                                loadSignalsAudioFromServer(pair.first, pair.second.getSignalsDate(), self)
                        ).b1(1)
                                .N(() -> c.a("loadResources: Loading signals audio files"))
                                .M(loaded -> c.a("loadResources: Loaded signals audio files")) : f_2.O()
                ),
                (pair.second.hasTutorialHintsDate() ?
                        f_2.t(
                                loadTutorialHintsAudioFromDisk(pair.first, pair.second.getTutorialHintsDate(), self),
                                loadTutorialHintsAudioFromServer(pair.first, pair.second.getTutorialHintsDate(), self)
                        ).b1(1)
                                .N(() -> c.a("loadResources: Loading tutorial hints audio files"))
                                .M(loaded -> c.a("loadResources: Loaded tutorial hints audio files")) : f_2.O()
                ),
                (pair.second.hasRelatedMessagesDate() ?
                        f_2.t(
                                loadRelatedMessagesAudioFromDisk(pair.first, pair.second.getRelatedMessagesDate(), self),
                                loadRelatedMessagesAudioFromServer(pair.first, pair.second.getRelatedMessagesDate(), self)
                        ).b1(1)
                                .N(() -> c.a("loadResources: Loading related messages audio files"))
                                .M(loaded -> c.a("loadResources: Loaded related messages audio files")) : f_2.O()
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
        // Converts between the two Rx libraries used here, so callers get the other library's
        // type.
        return e_2.f(f_2.g0(Pair.of(language, resources))
                .T(loadAllResources(self)));
    }


    public static f_2<Result2<File>>
    loadMessagesAudioFromDisk(
            final String lang,
            final ZonedDateTime onDate,
            final ApiBackedViewModel<?, ?> self) {

        // Deferred, so the file check runs at subscription time rather than when the stream is
        // built.
        return f_2.E(() -> {
            c.a("getMessagesAudioFromDiskCache: thread %1$s", Thread.currentThread().getName());
            File file = CacheFiles.getMsgsFile(lang, onDate, self.getContext());
            // Emits nothing when the file is missing, so a disk-then-server chain falls through to
            // the server.
            if (file.exists()) {
                return f_2.g0(Result2.success(file));
            } else {
                return f_2.O();
            }
        }).r(ApiResultHelper.logResultPresence("getMessageAudioFromDiskCache.DISK"));

    }


    public static f_2<Result2<File>>
    loadMessagesAudioFromServer(
            final String lang,
            final ZonedDateTime onDate,
            final ApiBackedViewModel<?, ?> self) {

        // The download is written to both the cache file and a public file; the disk loader only
        // checks the cache file.
        return self.createService(ApiService.class).loadMessagesSound(lang)
                .M(stream -> c.a("getMessagesAudioFromServer: thread %1$s", Thread.currentThread().getName()))
                .r(ApiResultHelper.downloadResponseToFile(
                        CacheFiles.getMsgsFile(lang, onDate, self.getContext()),
                        CacheFiles.getMsgsPublicFile(lang, onDate, self.getContext()),
                        self.getContext().getString(Strings.operation_get_messages_audio_data), self.getContext()))
                .r(ApiResultHelper.logResultPresence("getMessagesAudioFromServer.NETWORK"));
    }


    public static f_2<Result2<File>>
    loadRelatedMessagesAudioFromDisk(final String lang,
                                           final ZonedDateTime onDate,
                                           final ApiBackedViewModel<?, ?> self) {

        return f_2.E(() -> {
            c.a("getRelatedMessagesAudioFromDiskCache: thread %1$s", Thread.currentThread().getName());
            final File file = CacheFiles.getRltdmsgsFile(lang, onDate, self.getContext());
            if (file.exists()) {
                return f_2.g0(Result2.success(file));
            } else {
                return f_2.O();
            }
        }).r(ApiResultHelper.logResultPresence("getMessageAudioFromDiskCache.DISK"));

    }


    public static f_2<Result2<File>>
    loadRelatedMessagesAudioFromServer(final String lang,
                                             final ZonedDateTime onDate,
                                             final ApiBackedViewModel<?, ?> self) {

        return self.createService(ApiService.class).loadRelatedMessagesSound(lang)
                .M(stream ->
                        c.a("getRelatedMessagesAudioFromServer: thread %1$s", Thread.currentThread().getName())
                )
                .r(ApiResultHelper.downloadResponseToFile(
                        CacheFiles.getRltdmsgsFile(lang, onDate, self.getContext()),
                        CacheFiles.getRltdmsgsPublicFile(lang, onDate, self.getContext()),
                        self.getContext().getString(Strings.operation_get_messages_audio_data), self.getContext()))
                .r(ApiResultHelper.logResultPresence("getRelatedMessagesAudioFromServer.NETWORK"));
    }


    public static f_2<Result2<File>>
    loadSignalsAudioFromDisk(final String lang, final ZonedDateTime onDate,
                                   final ApiBackedViewModel<?, ?> self) {

        return f_2.E(() -> {
            c.a("getSignalsAudioFromDiskCache: thread %1$s", Thread.currentThread().getName());
            File file = CacheFiles.getSgnlsFile(lang, onDate, self.getContext());
            if (file.exists()) {
                return f_2.g0(Result2.success(file));
            } else {
                return f_2.O();
            }
        }).r(ApiResultHelper.logResultPresence("getMessageAudioFromDiskCache.DISK"));

    }

    public static f_2<Result2<File>>
    loadSignalsAudioFromServer(final String lang, final ZonedDateTime onDate,
                                     final ApiBackedViewModel<?, ?> self) {

        return self.createService(ApiService.class).loadSignalsSound(lang)
                .M(stream ->
                        c.a("getSignalsAudioFromServer: thread %1$s", Thread.currentThread().getName())
                )
                .r(ApiResultHelper.downloadResponseToFile(CacheFiles.getSgnlsFile(lang, onDate, self.getContext()),
                        CacheFiles.getSgnlsPublicFile(lang, onDate, self.getContext()),
                        self.getContext().getString(Strings.operation_get_messages_audio_data), self.getContext()))
                .r(ApiResultHelper.logResultPresence("getSignalsAudioFromServer.NETWORK"));
    }


    public static f_2<Result2<File>>
    loadTutorialHintsAudioFromDisk(final String lang, final ZonedDateTime onDate,
                                         final ApiBackedViewModel<?, ?> self) {

        return f_2.E(() -> {
            c.a("getTutorialHintsAudioFromDiskCache: thread %1$s", Thread.currentThread().getName());
            final File file = CacheFiles.getTtrlhntsFile(lang, onDate, self.getContext());
            if (file.exists()) {
                return f_2.g0(Result2.success(file));
            } else {
                return f_2.O();
            }
        }).r(ApiResultHelper.logResultPresence("getMessageAudioFromDiskCache.DISK"));

    }

    public static f_2<Result2<File>>
    loadTutorialHintsAudioFromServer(final String lang, final ZonedDateTime onDate,
                                           final ApiBackedViewModel<?, ?> self) {

        return self.createService(ApiService.class).loadTutorialHintsSound(lang)
                .M(stream ->
                        c.a("getTutorialHintsAudioFromServer: thread %1$s", Thread.currentThread().getName())
                )
                .r(ApiResultHelper.downloadResponseToFile(CacheFiles.getTtrlhntsFile(lang, onDate, self.getContext()),
                        CacheFiles.getTtrlhntsPublicFile(lang, onDate, self.getContext()),
                        self.getContext().getString(Strings.operation_get_messages_audio_data), self.getContext()))
                .r(ApiResultHelper.logResultPresence("getTutorialHintsAudioFromServer.NETWORK"));
    }

    public ResourceLoader(ApiRegistry apiRegistry, y settings, KeyedCrypto resources, @ForApplication Context context) {
        super(apiRegistry, settings, resources, context);
        bindActions();
    }

    private void bindActions() {
        // Shared, so the valid and invalid branches do not each start their own request.
        final f_2<Pair<String, Result<LessonContent>>> loadedResources = dataStream().T(loadTextResources).x0(p.n.b.a.c()).L0();
        //Language + successful result
        final f_2<Pair<String, Result<LessonContent>>> validResources = loadedResources.Q(ResultPredicates.pairSuccessPredicate());
        //Language + invalid resources
        final f_2<Pair<String, Result<LessonContent>>> invalidResources = loadedResources
                .Q(PredicateUtils.negate(ResultPredicates.pairSuccessPredicate()));

        //Valid resources action

        addSubscription(
                validResources
                        .M(pair -> c.a("Loaded resources %1$s", pair))
                        .n0(pair -> Pair.of(pair.first, ResultBodyMapper.getInstance().call(pair.second)))
                        .M(pair -> StatusNotifier.show(MessageAccessor.getMessage(PromptId.STATUS_LOADING_AUDIO_RESOURCES)))
                        .T(pair -> {
                            // Runs the audio downloads, the content write and the chunk updates
                            // together. The first result that is not ok ends the stream and
                            // decides the status; if all are ok, the result is a success holding
                            // the content.
                            f_2<Result2<LessonContent>> completable = f_2.u(
                                    f_2.g0(pair).T(loadAllResources(this)),
                                    f_2.g0(true).T(ignored ->
                                            RxObjectDiskStorage.write(pair.second, LessonFiles.getTextResourcesDirById(pair.first, getContext()), LessonContent.class, getSchedulers(), getErrorHandler())
                                    )
                                            .c0(),
                                    f_2.g0(pair).T(loadTextDirectly(this)).c0()
                            )
                                    .W0(a.c())
                                    .n0(o -> (Result2<LessonContent>) o)
                                    .e1(resultLessonContent -> !resultLessonContent.isOk())
                                    .k0()
                                    .n0(valid -> valid.isOk() ? Result2.success(pair.second) : Result2.<LessonContent>ofStatus(valid.getStatus()))
                                    .x0(p.n.b.a.c())
                                    .L(errorRelay())
                                    .D0(error -> f_2.O());

                            // Falls back to the stored content when the network path fails; the
                            // statuses are merged, and an empty result becomes UNKNOWN.
                            return f_2.t(
                                    completable,
                                    f_2.g0(pair.first)
                                            .r(loadResourcesFromDiskAndCheck())
                                            .n0(ResultUtils::localResult)
                            )
                                    .r(ResultUtils.mergeStatuses())
                                    .S(Result2.ofError(DataStatus.UNKNOWN, null))
                                    .n0(result -> Pair.of(pair.first, result));
                        })
                        .x0(p.n.b.a.c())
                        .M(pair -> c.a("doOnNext: thread: %1$s", Thread.currentThread().getName()))
                        .R0(dataRelay())
        );


        //Invalid resources action
        addSubscription(
                invalidResources
                        .T(pair -> f_2.g0(pair.second)
                                .n0(ResultPredicates.<LessonContent, LessonContent>outcomeMapperWithValue(
                                        getContext().getString(Strings.operation_get_resources_data),
                                        null, getContext()))
                                .T(
                                        resources -> {
                                            // Authentication failures are reported as they are,
                                            // without a disk fallback.
                                            if (resources.hasStatus(DataStatus.AUTH_PROBLEMS)) {
                                                return f_2.g0(resources);
                                            } else {
                                                // Otherwise the stored content is tried, keeping the
                                                // network status and message; without usable stored
                                                // content the original failure is reported.
                                                return f_2.g0(pair.first)
                                                        .r(loadResourcesFromDiskAndCheck())
                                                        .n0(ResultUtils.toResultTransformer(resources.getStatus(), resources.getErrorMessage()))
                                                        .S(resources);
                                            }
                                        }
                                )
                                .n0(transformed -> Pair.of(pair.first, transformed))
                        )
                        .M(pair -> c.a("doOnNext: thread: %1$s", Thread.currentThread().getName()))
                        .R0(dataRelay())
        );
    }

    /**
     * Reads the stored content for a language and emits it only when all its audio files pass the
     * integrity check. Errors go to the error relay and end the stream empty.
     */
    public f_2.c<String, LessonContent> loadResourcesFromDiskAndCheck() {
        return source -> source
                .M(language -> c.a("getResourcesFromDiskAndCheckIntegrity"))
                .T(loadAudioResources)
                .T(ResourceLoader.checkResourcesIntegrity(ResourceLoader.this))
                .n0(languageResourcesPair -> languageResourcesPair.second)
                .x0(p.n.b.a.c())
                .L(errorRelay())
                .D0(error -> f_2.O());
    }

    @Override
    public Single<Result2<LessonContent>> loadData3(String language) {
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
