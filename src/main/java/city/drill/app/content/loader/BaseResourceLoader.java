/*
 * Fetches lesson content for a learning unit from the API. When the response succeeds, it loads
 * the text resources and audio, saves the content to disk and runs subclass persistence. If any of
 * those steps fails, it falls back to a stored copy. Each request is fetched once, and the shared
 * result feeds a success branch and a failure branch; both publish (unit, result) pairs to
 * getResultObserver(). Subclasses pick the storage file, vet stored copies, load audio and persist
 * content.
 */
package city.drill.app.content.loader;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.ApiService;
import city.drill.app.data.api.ResultPredicates;
import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.api.result.ResultBodyMapper;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import timber.log.Timber;

import retrofit2.adapter.rxjava.Result;

/**
 * Base class for loading program resources.
 *
 * @param <LEARNING_UNIT> Type of LearningUnit, which defines texts resources language
 */
abstract public class BaseResourceLoader<LEARNING_UNIT extends LearningUnit> extends
        ApiBackedViewModel<LEARNING_UNIT, LessonContent> {

    public BaseResourceLoader(
            ApiRegistry apiRegistry,
            Moshi app,
            KeyedCrypto util,
            @ForApplication Context context
    ) {
        super(apiRegistry, app, util, context);
        // This runs after super() and after the field initializers, so resourcesTransformer is
        // already set here. The subclass constructor body has not run yet, so subclass state may
        // only be read inside the lambdas, which run when requests arrive.
        bindActions();
    }

    /**
     * The same file is used to save fresh content and to read the stored copy, so it must map a
     * unit to the same file every time or the disk fallback never finds what was saved.
     */
    public abstract File getResourcesFile(LEARNING_UNIT learningUnit);

    /**
     * Responses that pass the success predicate go through the download chain; all others become
     * an error result that carries a stored copy when one exists. The stored copy is always read
     * through loadResourcesFromDisk, which completes empty instead of failing.
     */
    private void bindActions() {
        // share() lets both branches read one fetch; without it each subscription would run
        // flatMapSingle on its own and every request would reach the API twice.
        Flowable<Pair<LEARNING_UNIT, Result<LessonContent>>> loadResourcesOnceStream =
                getRequests()
                        .flatMapSingle(resourcesTransformer)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .share();

        // Resource and audio statuses come first; the save, the resource completable and
        // persistResources run only after them and emit no items. takeUntil stops after the first
        // non-OK status and takeLast(1) keeps it: OK, OK, FAIL, OK ends on FAIL, giving null data
        // with that status. No statuses, or an error, ends this part empty. first() takes the
        // first item the status merge emits over it and the local stored copy, or a null-data
        // UNKNOWN result.
        addSubscription(
                loadResourcesOnceStream
                        .filter(ResultPredicates.pairSuccessFunction())
                        .doOnNext(p -> Timber.d("Loaded resources %1$s", p))
                        .map(p -> Pair.of(p.first, ResultBodyMapper.getInstance().call(p.second)))
                        .doOnNext(p -> StatusNotifier.notifyStatus(MessageAccessor.getMessage(PromptId.STATUS_LOADING_AUDIO_RESOURCES)))
                        .flatMapSingle(
                                p -> Flowable
                                        .concatArray(
                                                Flowable.concatArray(
                                                        // concat audio and other resources
                                                        ResourceLoader.loadResourcesObservable(p.first.nativeLanguage, p.second, BaseResourceLoader.this),
                                                        loadAudioFiles(p.first, p.second)
                                                )
                                                        .concatWith(
                                                                Completable.concatArray(
                                                                        ObjectDiskStorage.save(p.second, getResourcesFile(p.first), LessonContent.class, getSchedulers(), getErrorHandler()),
                                                                        ResourceLoader.loadResourcesCompletable(p.first.nativeLanguage, p.second, BaseResourceLoader.this),
                                                                        persistResources(p.first, p.second)
                                                                )
                                                                        .toFlowable()
                                                        )
                                                        .subscribeOn(Schedulers.io())
                                                        .takeUntil(status -> !status.isOk())
                                                        .takeLast(1)
                                                        .map(status -> status.isOk() ? Result2.success(p.second) : Result2.<LessonContent>ofDataWithStatus(null, status.getStatus()))
                                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                        .doOnError(getErrorConsumer())
                                                        .onErrorResumeNext(Flowable.empty()),
                                                loadResourcesFromDisk(p.first)
                                                        .map(ResultUtils::localResult)
                                                        .toFlowable()
                                        )
                                        .compose(ResultUtils.mergeStatusesObservable())
                                        .first(
                                                Result2.build(null, DataStatus.UNKNOWN, null)
                                        )
                                        .map(
                                                result -> Pair.of(p.first, result)
                                        )
                        )
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext(p -> Timber.d("doOnNext: thread: %1$s", Thread.currentThread().getName()))
                        .subscribe(getResultObserver())
        );

        // responseOutcomeMapper turns the failed response into a result with a status and an error
        // message. A stored copy, if one is read, is wrapped with that same status and message; an
        // empty read keeps the error result through defaultIfEmpty.
        addSubscription(
                loadResourcesOnceStream
                        // handle failure case
                        .filter(PredicateFactory.negateSingle(ResultPredicates.pairSuccessFunction()))
                        .flatMap(
                                p -> Flowable.just(
                                        p.second
                                )
                                        .map(ResultPredicates.responseOutcomeMapper(getContext().getString(Strings.operation_get_resources_data), getContext()))
                                        .flatMapMaybe(result -> loadResourcesFromDisk(p.first).map(ResultUtils.toResultMapper(result.getStatus(), result.getErrorMessage())).defaultIfEmpty(result))
                                        .map(result -> Pair.of(p.first, result))
                        )
                        .doOnNext(p -> Timber.d("doOnNext: thread: %1$s", Thread.currentThread().getName()))
                        .subscribe(getResultObserver())
        );
    }

    /**
     * Reads the saved content on the io scheduler and passes it through the subclass transformer.
     * An empty transformer result, or any error (logged first), ends as an empty Maybe, so callers
     * get content or nothing, never an error.
     */
    public Maybe<LessonContent> loadResourcesFromDisk(LEARNING_UNIT learningUnit) {
        return ObjectDiskStorage
                .load(getResourcesFile(learningUnit), LessonContent.class, getSchedulers(), getErrorHandler())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(r -> Timber.d("getResourcesFromDiskAndCheckIntegrity"))
                .flatMap(getDownloadTransformer(learningUnit))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(getErrorConsumer())
                .onErrorResumeNext(Maybe.empty())
                ;
    }

    /**
     * Applied to every stored copy before use; an empty Maybe discards the copy, and both branches
     * then act as if none was stored.
     */
    protected abstract Function<LessonContent, Maybe<LessonContent>> getDownloadTransformer(LEARNING_UNIT learningUnit);

    public abstract Single<Result2<LessonContent>> loadData(LEARNING_UNIT item);

    /**
     * Fetches in the unit's native language. Retrofit's Result carries HTTP and network failures
     * as items, so they are sorted by the success predicate in bindActions rather than arriving as
     * stream errors.
     */
    private final Function<LEARNING_UNIT, Single<Pair<LEARNING_UNIT, Result<LessonContent>>>> resourcesTransformer =
            item -> RxJavaInterop
                    .toV2Single(createService(ApiService.class).loadResources(item.nativeLanguage).toSingle())
                    .compose(ApiResultHelper.retryErrorResults(2))
                    .doOnSuccess(response -> Timber.d("getTextResources: loaded"))
                    .map(result -> Pair.of(item, result))
                    .subscribeOn(Schedulers.io());

    /**
     * This is the last save step, after the disk save and loadResourcesCompletable. If it fails,
     * the download chain ends empty and only the stored copy is left for the merge.
     */
    protected abstract Completable persistResources(LEARNING_UNIT item, LessonContent result);

    /**
     * The download chain checks every emitted status; the first non-OK one ends it before anything
     * is saved.
     */
    protected abstract Flowable<Result2<File>> loadAudioFiles(LEARNING_UNIT learningUnit, LessonContent resources);

}
