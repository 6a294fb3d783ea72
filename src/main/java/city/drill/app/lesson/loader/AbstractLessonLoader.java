/*
 * Loads a merged lesson manager for each incoming request by building a global lesson manager and
 * an episode-level local manager side by side, then combining them through the subclass. Five
 * child loaders supply the parts. Which ones run depends on the request's reload flags and on
 * whether the request carries an existing merged manager whose parts can be reused. Before
 * merging, applyEpisodeRange gives the local manager its content-range settings and chapter.
 * Subscriptions are wired once in the constructor, and each result is emitted paired with the
 * request that produced it.
 */
package city.drill.app.lesson.loader;

import android.content.Context;

import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.model.ActionModel;
import city.drill.app.lesson.model.ContentRange;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.lesson.model.LessonResponse;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.lesson.model.SeriesLearningUnit;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractEpisodeLesson;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.engine.lesson.episode.flow.base.manager.LessonManagerBase;
import city.drill.app.domain.lesson.player.manager.session.time.LessonTimeTracker;
import city.drill.app.lesson.loader.request.LoadNextMergedLessonRequest;
import city.drill.app.features.status.factory.Statuses;
import city.drill.app.features.status.model.type.StatusType;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.Arrays;

/**
 * The merged manager type ties the other parameters together: createMergedManager builds it from
 * one GLOBAL_MANAGER and one LOCAL_MANAGER that share the learning unit, content settings and
 * episode settings types. It is also the manager type carried by the request and the result this
 * view model emits.
 */
public abstract class AbstractLessonLoader<
    LEARNING_UNIT extends SeriesLearningUnit,
    CONTENT_SETTINGS extends ContentRequest,
    EPISODE_SETTINGS extends MediaRequest,
    LOCAL_LESSON_RESPONSE extends LessonResponse<? extends ContentRequest>,
    GLOBAL_MANAGER extends AbstractLesson<LEARNING_UNIT, ?, ?, ?, GLOBAL_MANAGER>,
    LOCAL_MANAGER extends AbstractEpisodeLesson<LEARNING_UNIT,
        ?, ?, ?, CONTENT_SETTINGS, EPISODE_SETTINGS, ?, ?, LOCAL_MANAGER>,
    MERGED_MANAGER extends
        LessonManagerBase<LEARNING_UNIT, ?, ?,
            CONTENT_SETTINGS, EPISODE_SETTINGS, LOCAL_MANAGER,
            GLOBAL_MANAGER,
            MERGED_MANAGER>>
    extends ApiBackedViewModel<LoadNextMergedLessonRequest<LEARNING_UNIT,
            CONTENT_SETTINGS, MERGED_MANAGER>,
        MERGED_MANAGER> {

    /**
     * Loads the global manager for currentLearningUnit(), used only when the request carries no
     * merged manager and reloadGlobalLesson is not set.
     */
    final LessonManagerLoader<LEARNING_UNIT, GLOBAL_MANAGER> globalLoader;
    /**
     * Loads a local manager by learning unit when markup is not reloaded and the request's manager
     * is missing or is for another unit.
     */
    final LessonLoader<LEARNING_UNIT, ?, ?, LOCAL_MANAGER> localLoader;
    /**
     * Reloads episode markup when reloadMarkup is set, and validates the manager after
     * applyEpisodeRange has moved it to a looked-up chapter.
     */
    final GlobalLessonLoader<LEARNING_UNIT, ?, ?, LOCAL_MANAGER> localNextLoader;
    /**
     * Fetches the next global lesson when the request sets reloadGlobalLesson.
     */
    final GlobalLessonDataLoader<GLOBAL_MANAGER, GlobalLessonResponse> globalNextLoader;
    /**
     * Fetches the next lesson response when the request sets reloadLesson; its episode number then
     * picks the episode to load.
     */
    final LocalLessonDataLoader<LEARNING_UNIT, LOCAL_LESSON_RESPONSE> lessonResponseLoader;

    /**
     * Each loader is stored and registered as a child so that the merged action requests, loading
     * state and status texts include it. bindActions runs last because it reads these fields and
     * passes the child list on.
     */
    public AbstractLessonLoader(final LessonManagerLoader<LEARNING_UNIT, GLOBAL_MANAGER> globalLoader,
                                final LessonLoader<LEARNING_UNIT, ?, ?, LOCAL_MANAGER> localLoader,
                                final GlobalLessonDataLoader<GLOBAL_MANAGER, GlobalLessonResponse> globalNextLoader,
                                final LocalLessonDataLoader<LEARNING_UNIT, LOCAL_LESSON_RESPONSE> lessonResponseLoader,
                                final GlobalLessonLoader<LEARNING_UNIT, ?, ?, LOCAL_MANAGER> localNextLoader,
                                final ApiRegistry apiRegistry,
                                final Moshi alternatives,
                                final KeyedCrypto errorHandler,
                                @ForApplication final Context context) {
        super(apiRegistry, alternatives, errorHandler, context);
        this.globalLoader = globalLoader;
        addChild(globalLoader);
        this.localLoader = localLoader;
        addChild(localLoader);
        this.localNextLoader = localNextLoader;
        addChild(localNextLoader);
        this.globalNextLoader = globalNextLoader;
        addChild(globalNextLoader);
        this.lessonResponseLoader = lessonResponseLoader;
        addChild(lessonResponseLoader);

        bindActions();
    }

    /**
     * Gets the episode-level manager. With reloadMarkup, the markup is fetched again for the
     * chosen episode. Otherwise the local part of the request's merged manager is reused when it
     * belongs to the same learning unit, and only a missing manager or one for another unit
     * triggers a fresh load by learning unit.
     */
    private Single<Result2<LOCAL_MANAGER>> loadLessonForEpisode(
            final LoadNextMergedLessonRequest<LEARNING_UNIT, CONTENT_SETTINGS, MERGED_MANAGER> req,
            final int episode) {
        if (req.reloadMarkup) {
            // an episode given in the request takes precedence over the passed one
            final int episodeNumber = req.episodeNumber >= 0 ? req.episodeNumber : episode;
            // The requested time is passed on only when the request itself names the episode being
            // loaded. For example, episodeNumber -1 with episode 3 loads episode 3 with time -1,
            // while episodeNumber 2 with time 5000 loads episode 2 at 5000. A negative time also
            // becomes -1.
            return localNextLoader.loadNextLesson(req.learningUnit,
                    episodeNumber,
                    req.learningUnitTime < 0 || req.episodeNumber != episodeNumber ? -1 : req.learningUnitTime,
                    req.profileData);
        } else {
            final MERGED_MANAGER globalLessonManager = req.lessonManager;
            return globalLessonManager != null && req.learningUnit.equals(globalLessonManager.getLearningUnit())
                    ? Single.just(Result2.success(globalLessonManager.getLocalLessonManager()))
                    : localLoader.loadData4(req.learningUnit);
        }
    }

    /**
     * Fits the loaded episode's content range to the requested content settings, installs the new
     * settings on the manager and picks its chapter. A failed load passes through unchanged, so
     * callers may chain this without checking the result first.
     */
    private Single<Result2<LOCAL_MANAGER>> applyEpisodeRange(
            final LoadNextMergedLessonRequest<LEARNING_UNIT, CONTENT_SETTINGS, MERGED_MANAGER> req,
            final CONTENT_SETTINGS requestContenSettings,
            final Result2<LOCAL_MANAGER> result) {

        if (!result.isOk()) {
            return Single.just(result);
        }

        final EPISODE_SETTINGS episodeSettings = result.getData().getEpisodeSettings();
        final EPISODE_SETTINGS constrainedEpisodeSettings;

        // The requested episode comes before the loaded one, so none of the loaded episode is open
        // and the range is 0 to 0.
        if (requestContenSettings.episodeNumber < episodeSettings.episodeNumber) {
            final ContentRange.ContentRangeBuilder<?, EPISODE_SETTINGS, EPISODE_SETTINGS> builder =
                    newEpisodeSettingsBuilder(episodeSettings);
            builder.setContentRangeStart(0);
            builder.setContentRangeEndMillis(0);
            constrainedEpisodeSettings = builder.build();
        } else if (requestContenSettings.episodeNumber > episodeSettings.episodeNumber) {
            if (requestContenSettings.allowUnlimitedPreviousContent) {
                final ContentRange.ContentRangeBuilder<?, EPISODE_SETTINGS, EPISODE_SETTINGS> builder =
                        newEpisodeSettingsBuilder(episodeSettings);
                builder.setContentRangeStart(0);
                builder.setContentRangeEndMillis(episodeSettings.mediaLength);
                constrainedEpisodeSettings = builder.build();
            } else {
                final ContentRange.ContentRangeBuilder<?, EPISODE_SETTINGS, EPISODE_SETTINGS> builder =
                        newEpisodeSettingsBuilder(episodeSettings);
                builder.setContentRangeStart(0);
                builder.setContentRangeEndMillis(0);
                constrainedEpisodeSettings = builder.build();
            }
        } else {
            // Same episode: the requested end is used, and the start is the requested start unless
            // unlimited previous content is allowed, which opens the range from 0.
            final ContentRange.ContentRangeBuilder<?, EPISODE_SETTINGS, EPISODE_SETTINGS> builder =
                    newEpisodeSettingsBuilder(episodeSettings);
            builder.setContentRangeStart(requestContenSettings.allowUnlimitedPreviousContent
                    ? 0.0F
                    : requestContenSettings.contentRangeStart);
            builder.setContentRangeEnd(
                    requestContenSettings.contentRangeEnd);
            constrainedEpisodeSettings = builder.build();
        }

        final LOCAL_MANAGER localLessonManager = result.getData();
        // When a position is known and the request's episode is not past the content settings'
        // episode, the manager keeps the chapter it is already on and is returned without
        // validation. Otherwise the chapter is looked up and the manager goes through
        // validateManager, whose result is returned.
        if (req.learningUnitTime >= 0 && req.episodeNumber <= requestContenSettings.episodeNumber) {
            localLessonManager.withSettings(
                    constrainedEpisodeSettings, requestContenSettings,
                    localLessonManager.getCurrentChapterIndex());
            return Single.just(Result2.propagateData(localLessonManager, result));
        } else {
            // The last reached time counts only when the constrained settings are for the
            // requested episode; for any other episode the chapter is found for time 0.
            localLessonManager.withSettings(
                    constrainedEpisodeSettings, requestContenSettings,
                    LessonTimeTracker.findChapterIndex(
                            constrainedEpisodeSettings.episodeNumber == requestContenSettings.episodeNumber
                                    ? requestContenSettings.getLastReachedTimeMillis() : 0,
                            localLessonManager.getChapters()));
            return localNextLoader.validateManager(localLessonManager);
        }
    }

    /**
     * Starts loading the merged manager for the given request and shows it under the
     * loading-next-lesson status.
     */
    @Override
    public Single<Result2<MERGED_MANAGER>> loadData3(
            final LoadNextMergedLessonRequest<LEARNING_UNIT, CONTENT_SETTINGS, MERGED_MANAGER> r) {
        return load(r, Statuses.of(StatusType.STATUS_LOADING_NEXT_LESSON));
    }

    /**
     * Forwards action requests, loading state and status texts from the child loaders, then sets
     * up the one subscription that turns each request into a merged manager. Only globalLoader and
     * localLoader go through bindLoadingOf.
     */
    private void bindActions() {
        setupErrorHandling();
        setupLoadingState();
        setupCancellation();

        bindLoadingOf(globalLoader, localLoader);

        // RELOAD NEXT LESSON
        addSubscription(requests().onBackpressureBuffer()
                .flatMapSingle((request) -> {

                    // Requests are buffered rather than dropped when they arrive faster than they
                    // are handled. flatMapSingle starts each request's work without waiting for
                    // earlier ones to finish, so each result is paired with its request below. For
                    // the global part, reloadGlobalLesson fetches the next global lesson. Without
                    // it, the request's existing global manager is reused, and only a request with
                    // no merged manager loads one for currentLearningUnit().
                    final Single<Result2<GLOBAL_MANAGER>>
                            globalLessonObservable = request.reloadGlobalLesson
                            ? globalNextLoader.loadNextLesson()
                            : request.lessonManager == null
                            ? globalLoader.loadData4(currentLearningUnit())
                            : Single.just(Result2.success(request.lessonManager
                                    .getGlobalLessonManager()));

                    // Single.zip waits for both parts. With reloadLesson, the next lesson response
                    // is fetched first, using the lesson number and task of the request's current
                    // global manager, so this path needs request.lessonManager to be non-null. The
                    // response's episode number picks the episode to load, and
                    // createContentSettings replaces request.contentSettings for the range. A
                    // failure at either step is carried forward as the local error. Without
                    // reloadLesson, the request's own content settings and episode are used.
                    return Single.zip(
                            globalLessonObservable,
                            request.reloadLesson
                                    ? lessonResponseLoader.loadNextLesson(
                                            request.learningUnit,
                                            request.contentSettings.requestNumber,
                                            Long.valueOf(request.lessonManager.getGlobalLessonManager().getLessonSettings().lessonNumber),
                                            request.lessonManager.getGlobalLessonManager().getTask())
                                    .flatMap(lessonResponseResult -> lessonResponseResult.isOk()
                                            ? loadLessonForEpisode(request,
                                                lessonResponseResult.getData()
                                                    .lessonSettings.episodeNumber)
                                            .flatMap(lessonResult -> lessonResult.isOk()
                                                ? applyEpisodeRange(request,
                                                        createContentSettings(
                                                                lessonResponseResult.getData(), lessonResult.getData()),
                                                        lessonResult)
                                                : Single.just(Result2.<LOCAL_MANAGER>propagateError(lessonResult)))
                                            : Single.just(Result2.<LOCAL_MANAGER>propagateError(lessonResponseResult)))

                                    : loadLessonForEpisode(request, request.contentSettings.episodeNumber)
                                    .flatMap(lessonResult -> applyEpisodeRange(request,
                                                request.contentSettings,
                                                lessonResult)),
                            (globalLesson, localLesson) -> {
                                // The merged manager is built only when both parts succeed; when
                                // both fail, the global error is the one reported.
                                final Result2<MERGED_MANAGER> result;
                                if (globalLesson.isOk()) {
                                    result = localLesson.isOk()
                                            ? Result2.success(createMergedManager(globalLesson.getData(), localLesson.getData()))
                                            : Result2.propagateError(localLesson);
                                } else {
                                    result = Result2.propagateError(globalLesson);
                                }
                                return result;
                            })
                            .map((s) -> Pair.of(request, s));
                })
                .subscribe(resultConsumer()));
    }

    /** Forwards the action requests (error dialogs included) of every child loader. */
    private void setupErrorHandling() {
        mergeActionRequests();
    }

    /** This loader is loading while any child loader is. */
    private void setupLoadingState() {
        mergeLoadingStateAll();
    }

    /** Status texts of the helper loaders, those not bound through bindLoadingOf. */
    private void setupCancellation() {
        mergeLoadingStatus(false, getChildren(), globalLoader, localLoader);
    }

    /** Shows the status texts of the given loaders, holding back empty ones briefly. */
    private void bindLoadingOf(ActionModel... loaders) {
        mergeLoadingStatus(true, Arrays.asList(loaders));
    }

    /**
     * Asked only when the request has no merged manager and reloadGlobalLesson is not set.
     */
    protected abstract LEARNING_UNIT currentLearningUnit();

    /**
     * Called only inside the zip combiner, after both the global and the local load have
     * succeeded.
     */
    protected abstract MERGED_MANAGER createMergedManager(GLOBAL_MANAGER globalLesson, LOCAL_MANAGER localLesson);

    /**
     * Called on the reloadLesson path once the episode manager has loaded; its result stands in
     * for request.contentSettings in applyEpisodeRange.
     */
    protected abstract CONTENT_SETTINGS createContentSettings(final LOCAL_LESSON_RESPONSE lessonResponse, final LOCAL_MANAGER lessonManager);
    /**
     * Returns a builder seeded from the loaded episode settings; applyEpisodeRange overrides the
     * range start and end, then builds it.
     */
    protected abstract <B extends ContentRange.ContentRangeBuilder<B, EPISODE_SETTINGS, EPISODE_SETTINGS>> B newEpisodeSettingsBuilder(EPISODE_SETTINGS requestSettings);

}
