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

import f.g.a.y;

import i.a.a.a.e_2;

import j.c.b;
import j.c.d0;
import j.c.i_2;
import j.c.n_2;
import j.c.n0.o_2;
import j.c.t0.a;

import java.io.File;

import q.a.c;

import retrofit2.adapter.rxjava.Result;

/**
 * Base class for loading program resources.
 *
 * @param <LEARNING_UNIT> Type of LearningUnit, which defines texts resources language
 */
abstract public class BaseResourceLoader<LEARNING_UNIT extends LearningUnit> extends
        ApiBackedViewModel<LEARNING_UNIT, LessonContent> {

    /**
     * Actions are bound in the constructor, so subclasses must have their overrides ready before
     * their own constructors run, since getResourcesFile and friends are referenced from the
     * streams.
     */
    public BaseResourceLoader(
            ApiRegistry apiRegistry,
            y app,
            KeyedCrypto util,
            @ForApplication Context context
    ) {
        super(apiRegistry, app, util, context);
        bindActions();
    }

    public abstract File getResourcesFile(LEARNING_UNIT learningUnit);

    /**
     * Both subscriptions share one stream ending in u1(), so the network request per learning unit
     * is issued once and split into success and failure branches.
     */
    private void bindActions() {
        i_2<Pair<LEARNING_UNIT, Result<LessonContent>>> loadResourcesOnceStream =
                getRequests()
                        .H0(resourcesTransformer)
                        .b1(j.c.j0.c.a.c())
                        .u1();

        // Success branch: saves the content, loads text and audio, and merges that live status
        // with whatever is already on disk.
        addSubscription(
                loadResourcesOnceStream
                        .t0(ResultPredicates.pairSuccessFunction())
                        .m0(p -> c.a("Loaded resources %1$s", p))
                        .T0(p -> Pair.of(p.first, ResultBodyMapper.getInstance().call(p.second)))
                        .m0(p -> StatusNotifier.notifyStatus(MessageAccessor.getMessage(PromptId.STATUS_LOADING_AUDIO_RESOURCES)))
                        .H0(
                                p -> i_2
                                        .L(
                                                i_2.L(
                                                        // concat audio and other resources
                                                        ResourceLoader.loadResourcesObservable(p.first.nativeLanguage, p.second, BaseResourceLoader.this),
                                                        loadAudioFiles(p.first, p.second)
                                                )
                                                        .P(
                                                                b.m(
                                                                        ObjectDiskStorage.save(p.second, getResourcesFile(p.first), LessonContent.class, getSchedulers(), getErrorHandler()),
                                                                        ResourceLoader.loadResourcesCompletable(p.first.nativeLanguage, p.second, BaseResourceLoader.this),
                                                                        persistResources(p.first, p.second)
                                                                )
                                                                        .P()
                                                        )
                                                        .C1(a.b())
                                                        .N1(status -> !status.isOk())
                                                        .M1(1)
                                                        .T0(status -> status.isOk() ? Result2.success(p.second) : Result2.<LessonContent>ofDataWithStatus(null, status.getStatus()))
                                                        .b1(j.c.j0.c.a.c())
                                                        .k0(getErrorConsumer())
                                                        .i1(i_2.s0()),
                                                loadResourcesFromDisk(p.first)
                                                        .K(ResultUtils::localResult)
                                                        .e0()
                                        )
                                        .I(ResultUtils.mergeStatusesObservable())
                                        .u0(
                                                Result2.build(null, DataStatus.UNKNOWN, null)
                                        )
                                        .N(
                                                result -> Pair.of(p.first, result)
                                        )
                        )
                        .b1(j.c.j0.c.a.c())
                        .m0(p -> c.a("doOnNext: thread: %1$s", Thread.currentThread().getName()))
                        .y1(getResultObserver())
        );

        // Failure branch: turns the failed response into a status and, where a disk copy exists,
        // returns it tagged with that status; with no disk copy the failure result itself is
        // emitted.
        addSubscription(
                loadResourcesOnceStream
                        // handle failure case
                        .t0(PredicateFactory.negateSingle(ResultPredicates.pairSuccessFunction()))
                        .x0(
                                p -> i_2.P0(
                                        p.second
                                )
                                        .T0(ResultPredicates.responseOutcomeMapper(getContext().getString(Strings.operation_get_resources_data), getContext()))
                                        .F0(result -> loadResourcesFromDisk(p.first).K(ResultUtils.toResultMapper(result.getStatus(), result.getErrorMessage())).o(result))
                                        .T0(result -> Pair.of(p.first, result))
                        )
                        .m0(p -> c.a("doOnNext: thread: %1$s", Thread.currentThread().getName()))
                        .y1(getResultObserver())
        );
    }

    /**
     * Emits nothing rather than an error when the file cannot be read, because errors are passed
     * to the error consumer and replaced by an empty source.
     */
    public n_2<LessonContent> loadResourcesFromDisk(LEARNING_UNIT learningUnit) {
        return ObjectDiskStorage
                .load(getResourcesFile(learningUnit), LessonContent.class, getSchedulers(), getErrorHandler())
                .a0(a.b())
                .x(r -> c.a("getResourcesFromDiskAndCheckIntegrity"))
                .B(getDownloadTransformer(learningUnit))
                .Q(j.c.j0.c.a.c())
                .v(getErrorConsumer())
                .T(n_2.z())
                ;
    }

    protected abstract o_2<LessonContent, n_2<LessonContent>> getDownloadTransformer(LEARNING_UNIT learningUnit);

    public abstract d0<Result2<LessonContent>> loadData(LEARNING_UNIT item);

    /**
     * Each request retries error results up to two more times before giving up, and is paired with
     * its learning unit so downstream steps know which file to use.
     */
    private final o_2<LEARNING_UNIT, d0<Pair<LEARNING_UNIT, Result<LessonContent>>>> resourcesTransformer =
            item -> e_2
                    .i(createService(ApiService.class).loadResources(item.nativeLanguage).l1())
                    .h(ApiResultHelper.retryErrorResults(2))
                    .B(response -> c.a("getTextResources: loaded"))
                    .N(result -> Pair.of(item, result))
                    .d0(a.b());

    /**
     * Completes once content for the unit is stored; it runs after the disk save and the text
     * resource load in the same sequence.
     */
    protected abstract b persistResources(LEARNING_UNIT item, LessonContent result);

    /**
     * Each emitted Result2 reports progress for one audio file; the first non-ok status stops the
     * combined stream.
     */
    protected abstract i_2<Result2<File>> loadAudioFiles(LEARNING_UNIT learningUnit, LessonContent resources);

}
