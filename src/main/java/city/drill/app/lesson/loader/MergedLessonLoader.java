/*
 * Builds a merged lesson manager by loading a global manager and a local manager through two child
 * loaders and combining them in the subclass's mergeManagers. The constructor registers both
 * loaders as children and merges their requests, statuses, errors and loading state into this
 * loader. It also binds each child to this loader's awaitingState. loadWatchLesson replaces the
 * base class's saved-state lookup with the two child loads.
 */
package city.drill.app.lesson.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.SeriesLearningUnit;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractEpisodeLesson;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.engine.lesson.episode.flow.base.manager.LessonManagerBase;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

public abstract class MergedLessonLoader<
        LEARNING_UNIT extends SeriesLearningUnit,
        GLOBAL_MANAGER extends AbstractLesson<LEARNING_UNIT, ?, ?, ?, GLOBAL_MANAGER>,
        LOCAL_MANAGER extends AbstractEpisodeLesson<LEARNING_UNIT, ?, ?, ?, ?, ?, ?, ?, LOCAL_MANAGER>,
        MERGED_MANAGER extends LessonManagerBase<LEARNING_UNIT, ?, ?, ?, ?, LOCAL_MANAGER, GLOBAL_MANAGER, ?>
        > extends LessonManagerLoader<LEARNING_UNIT, MERGED_MANAGER> {

    /**
     * In loadWatchLesson, loads the global part for a unit from createLearningUnit rather than for
     * the requested unit.
     */
    final LessonManagerLoader<LEARNING_UNIT, GLOBAL_MANAGER> globalLoader;
    /**
     * Loads the local part for the requested unit.
     */
    final LessonLoader<LEARNING_UNIT, ?, ?, LOCAL_MANAGER> localLoader;

    public MergedLessonLoader(AppPart settings,
                              Class<MERGED_MANAGER> c,
                              LessonManagerLoader<LEARNING_UNIT, GLOBAL_MANAGER> globalLoader,
                              LessonLoader<LEARNING_UNIT, ?, ?, LOCAL_MANAGER> localLoader,
                              ApiRegistry apiRegistry,
                              Moshi schedulers,
                              KeyedCrypto errorHandler,
                              @ForApplication Context context) {
        super(settings, c, apiRegistry, schedulers, errorHandler, context);
        this.globalLoader = globalLoader;
        addChild(globalLoader);
        this.localLoader = localLoader;
        addChild(localLoader);
        bindActions();
    }

    /**
     * Runs after both child loaders are assigned and added, because the awaiting bindings call
     * into them.
     */
    private void bindActions() {
        detachRequests();
        detachData();
        detachErrors();
        detachProgress();
        addDisposable(globalLoader.bindAwaiting(awaitingState.f()));
        addDisposable(localLoader.bindAwaiting(awaitingState.f()));
    }

    /** Reroutes the child loaders' action requests through this loader's bus. */
    private void detachRequests() {
        mergeActionRequests();
    }

    /** Reports the statuses of the child loaders' results as this loader's status. */
    private void detachData() {
        mergeStatuses();
    }

    /** Reports the child loaders' errors as this loader's errors. */
    private void detachErrors() {
        mergeErrors();
    }

    /** This loader shows as loading while either child loader is. */
    private void detachProgress() {
        mergeLoadingStateAll();
    }

    /**
     * Throws unless a subclass overrides it; processManager delegates here.
     */
    protected Maybe<Result2<MERGED_MANAGER>> mergeManagersHook(MERGED_MANAGER manager) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Maybe<Result2<MERGED_MANAGER>> processManager(final MERGED_MANAGER mergedManager) {
        return mergeManagersHook(mergedManager);
    }

    /**
     * Throws unless a subclass overrides it; loadLessonForUnit delegates here.
     */
    protected Single<Result2<MERGED_MANAGER>> loadMergedUnit(LEARNING_UNIT learningUnit) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Single<Result2<MERGED_MANAGER>> loadLessonForUnit(LEARNING_UNIT learningUnit) {
        return loadMergedUnit(learningUnit);
    }

    /**
     * Supplies the unit passed to the global loader on each load.
     */
    protected abstract LEARNING_UNIT createLearningUnit();

    @Override
    protected Single<Result2<MERGED_MANAGER>> loadWatchLesson(final LEARNING_UNIT learningUnit) {
        // zip waits for both loads and checks the global result first, so the global error wins
        // even when the local load also failed. Both ok gives a merged success; global ok with
        // local failed gives the local error; global failed gives the global error whatever the
        // local result. A Single that errors, rather than returning a failed result, fails the
        // whole zip.
        return Single.zip(
                globalLoader.loadData4(createLearningUnit()),
                localLoader.loadData4(learningUnit),
                (globalManagerResult, localManagerResult) -> {
                    if (globalManagerResult.isOk()) {
                        if (localManagerResult.isOk()) {
                            return Result2.success(
                                    mergeManagers(globalManagerResult.getData(), localManagerResult.getData())
                            );
                        } else
                            return Result2.propagateError(localManagerResult);
                    }
                    return Result2.propagateError(globalManagerResult);
                }
        );
    }

    /**
     * Called only when both results are ok, with the data from each.
     */
    protected abstract MERGED_MANAGER mergeManagers(GLOBAL_MANAGER globalManager, LOCAL_MANAGER localManager);

}
