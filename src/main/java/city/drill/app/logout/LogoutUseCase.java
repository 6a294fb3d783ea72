/*
 * Logs the user out by wiping local data and then in-memory state. A call to logout is issued
 * through load with a status text. The pipeline wired in bindActions waits until the model is
 * idle, then releases and closes the dictionary stores and deletes files on the io scheduler. On
 * the main thread it then clears the user, disposes app parts and deletes the access token before
 * publishing a success result paired with the request.
 */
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

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class LogoutUseCase extends BaseViewModel<Boolean, Boolean> {

    private final Preference<String> accessToken;
    private final ObservableValue<BillingSession> userStore;
    private final DefaultDictionaryFileLocator lessonRepository;
    private final LocalDictionaryStore progressRepository;
    private final LearnedWordsDictionaryWorker settingsRepository;
    private final WordsDictionaryWorker cacheRepository;
    private final AnalyticsStore sessionStore;
    private final RecognitionViewModel pushRegistry;

    public LogoutUseCase(@AccessToken Preference<String> accessToken, ObservableValue<BillingSession> userStore,
                         DefaultDictionaryFileLocator lessonRepository, LocalDictionaryStore progressRepository,
                         LearnedWordsDictionaryWorker settingsRepository, WordsDictionaryWorker cacheRepository,
                         AnalyticsStore sessionStore, RecognitionViewModel pushRegistry,
                         @ForApplication Context context) {
        // No Moshi or error handler is passed; only the context is used, to locate the files to
        // delete.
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

    /**
     * Runs once, from the constructor, so every request to this model goes through this one
     * pipeline. The final steps run on the main thread after all disk work, with the access token
     * deleted last. The emitted pair of request and result is the shape BaseViewModel reads for
     * its status and loading count.
     */
    private void bindActions() {
        // sessionStore is given the loading-state stream, and the returned subscription is kept
        // with the model's disposables.
        addDisposable(sessionStore.subscribeTo(loadingState2.asObservable()));
        // Each logout request waits until the model is no longer busy, then clears all local data.
        addDisposable(getDataStream()
                .delay(b -> awaitingState.asObservable().debounce(100L, TimeUnit.MILLISECONDS).filter(b1 -> !b1))
                .flatMapSingle(b -> {
                    // Reached only once the model has stayed idle for 100 ms: an idle value that
                    // turns busy again after 50 ms does not release the request. The steps then
                    // run strictly in order, and an error in any release or close skips every
                    // later step, including all the deletions.
                    return Analytics.observeEnabled()
                            .flatMap(b1 -> lessonRepository.release())
                            .flatMap(b1 -> progressRepository.release())
                            .ignoreElement()
                            .andThen(settingsRepository.closeStoreCompletable())
                            .andThen(cacheRepository.closeStoreCompletable())
                            .doOnComplete(pushRegistry::reset)
                            .doOnComplete(LessonJobScheduler::cancelAllJobs)
                            .doOnComplete(() -> CacheFiles.getUserDictionaryFile(getContext()).delete())
                            .doOnComplete(() -> StorageFiles.deleteRecursive(LessonFiles.getLessonDir(getContext())))
                            .doOnComplete(() -> StorageFiles.deleteRecursive(LessonFiles.getTempDir(getContext())))
                            .doOnComplete(() -> StorageFiles.deleteRecursive(StorageFiles.getFilesDirectory2(getContext())))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .andThen(Single.just(Pair.of(b, Result2.success(true))));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(b -> userStore.setValue(null))
                .doOnNext(b -> AppPartRegistry.disposeAll())
                .doOnNext(b -> accessToken.delete()).subscribe(dataObserver())
        );
    }

    /**
     * The true passed here is the request value that the pipeline pairs with its success result.
     */
    public io.reactivex.Completable logout() {
        return loadData3(true).ignoreElement();
    }

    @Override
    public Single<Result2<Boolean>> loadData3(Boolean parameters) {
        return load(parameters, MessageAccessor.getMessageText(PromptId.STATUS_LOGGING_OUT));
    }
}
