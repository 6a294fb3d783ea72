package city.drill.app.logout;

import android.content.Context;

import city.drill.app.actions.PromptId;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.binding.ObservableValue;
import city.drill.app.data.api.model.BillingSession;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.AccessToken;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.dictionary.files.DefaultDictionaryFileLocator;
import city.drill.app.dictionary.words.LearnedWordsDictionaryWorker;
import city.drill.app.dictionary.words.WordsDictionaryWorker;
import city.drill.app.dictionary2.LocalDictionaryStore;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.lesson.main.service.LessonJobScheduler;
import city.drill.app.lesson.presenter3.RecognitionViewModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.operation.BaseViewModel;
import city.drill.app.part.AppPartRegistry;
import city.drill.app.util.Pair;
import city.drill.app.util.StorageFiles;
import city.drill.app.util.cache.CacheFiles;
import city.drill.app.util.r2.Analytics;

import f.c.a.b.g_2;

import j.c.d0;
import j.c.j0.c.a;

import java.util.concurrent.TimeUnit;

/**
 * Clears all local user data on logout and then drops the user, the registered app parts and the
 * access token.
 */
public class LogoutUseCase extends BaseViewModel<Boolean, Boolean> {

    private final g_2<String> accessToken;
    private final ObservableValue<BillingSession> userStore;
    private final DefaultDictionaryFileLocator lessonRepository;
    private final LocalDictionaryStore progressRepository;
    private final LearnedWordsDictionaryWorker settingsRepository;
    private final WordsDictionaryWorker cacheRepository;
    private final AnalyticsStore sessionStore;
    private final RecognitionViewModel pushRegistry;

    public LogoutUseCase(@AccessToken g_2<String> accessToken, ObservableValue<BillingSession> userStore,
                         DefaultDictionaryFileLocator lessonRepository, LocalDictionaryStore progressRepository,
                         LearnedWordsDictionaryWorker settingsRepository, WordsDictionaryWorker cacheRepository,
                         AnalyticsStore sessionStore, RecognitionViewModel pushRegistry,
                         @ForApplication Context context) {
        super(null, null, context);
        this.accessToken = accessToken;
        this.userStore = userStore;
        this.lessonRepository = lessonRepository;
        this.progressRepository = progressRepository;
        this.settingsRepository = settingsRepository;
        this.cacheRepository = cacheRepository;
        this.sessionStore = sessionStore;
        this.pushRegistry = pushRegistry;
        bindActions();
    }

    private void bindActions() {
        // The analytics store's loading flag follows this model's loading state.
        addDisposable(sessionStore.subscribeTo(loadingState2.asObservable()));
        // Each logout request waits until the model is no longer busy, then clears all local data.
        addDisposable(getDataStream()
                .a0(b -> awaitingState.asObservable().S(100L, TimeUnit.MILLISECONDS).t0(b1 -> !b1))
                .H0(b -> {
                    // Clearing runs on a background scheduler; the repositories are cleared before
                    // the files are deleted.
                    return Analytics.observeEnabled()
                            .F(b1 -> lessonRepository.release())
                            .F(b1 -> progressRepository.release())
                            .L()
                            .f(settingsRepository.closeStoreCompletable())
                            .f(cacheRepository.closeStoreCompletable())
                            .u(pushRegistry::reset)
                            .u(LessonJobScheduler::cancelAllJobs)
                            .u(() -> CacheFiles.getUserDictionaryFile(getContext()).delete())
                            .u(() -> StorageFiles.deleteRecursive(LessonFiles.getLessonDir(getContext())))
                            .u(() -> StorageFiles.deleteRecursive(LessonFiles.getTempDir(getContext())))
                            .u(() -> StorageFiles.deleteRecursive(StorageFiles.getFilesDirectory2(getContext())))
                            .M(j.c.t0.a.b())
                            .i(d0.M(Pair.of(b, Result2.success(true))));
                })
                .b1(a.c())
                .m0(b -> userStore.setValue(null))
                .m0(b -> AppPartRegistry.disposeAll())
                .m0(b -> accessToken.e()).y1(dataObserver())
        );
    }

    /**
     * Completes once the logout result arrives; logging out twice runs the whole clearing again.
     */
    public j.c.b logout() {
        return loadData3(true).L();
    }

    @Override
    public d0<Result2<Boolean>> loadData3(Boolean parameters) {
        return load(parameters, MessageAccessor.getMessageText(PromptId.STATUS_LOGGING_OUT));
    }
}
