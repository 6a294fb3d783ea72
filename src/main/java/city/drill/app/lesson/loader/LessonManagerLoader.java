/*
 * Loads the lesson manager for a learning unit, preferring one saved on disk and otherwise falling
 * back to a new lesson supplied by the subclass. A single pipeline loads on the IO scheduler and
 * delivers on the main thread. loadWatchLesson reads the state or pending file, drops stopped
 * managers, sets the requested unit on the manager and hands it to the subclass's processManager.
 * If any of these steps ends empty or fails, loadLessonForUnit supplies the result.
 */
package city.drill.app.lesson.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.io.File;

import timber.log.Timber;

public abstract class LessonManagerLoader<LEARNING_UNIT extends LearningUnit, MANAGER extends AbstractStoppableLearningUnit> extends ApiBackedViewModel<LessonManagerLoader.LearningUnitRequest<LEARNING_UNIT>, MANAGER> {

    final AppPart settings;
    /**
     * Class that saved state files are read back into.
     */
    final Class<MANAGER> managerClass;

    public LessonManagerLoader(AppPart settings,
                               Class<MANAGER> managerClass,
                               ApiRegistry apiRegistry,
                               Moshi schedulers,
                               KeyedCrypto errorHandler,
                               @ForApplication Context context) {
        super(apiRegistry, schedulers, errorHandler, context);
        this.settings = settings;
        this.managerClass = managerClass;
        bindActions();
    }

    /**
     * Results are paired with their request and reach dataObserver() on the main thread.
     */
    private void bindActions() {
        // Waits until the loader is not busy, then serves one request at a time; a newer request
        // for another unit ends the current one as cancelled (one for the same unit waits its turn).
        addDisposable(
                requests()
                        .delay(data -> awaitingState.f().filter(busy -> !busy))
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .flatMapSingle(data -> Single.ambArray(
                                requests()
                                        .filter(next -> next.learningUnit != data.learningUnit)
                                        .firstOrError()
                                        .map(next -> Result2.<MANAGER>ofStatus(DataStatus.CANCELLED)),
                                loadWatchLesson(data.learningUnit)
                        ).map(loadedData -> Pair.of(data, loadedData)), false, 1)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext(m -> Timber.d("Loaded data: %1$s", m))
                        .subscribe(dataObserver())
        );
    }

    public AppPart getSettings() {
        return settings;
    }

    protected Class<MANAGER> getManagerClass() {
        return managerClass;
    }

    /**
     * Reads on the IO scheduler and emits on the main thread. A read error is passed to the error
     * observer and then turned into empty, so a failed read looks to callers like no saved
     * manager.
     */
    public Maybe<MANAGER> loadFromFile(File file) {
        return ObjectDiskStorage.read(file, managerClass, getSchedulers(), getErrorHandler())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(errorObserverAction())
                .onErrorResumeNext(Maybe.empty());
    }

    /**
     * Each call wraps the unit in a new request object.
     */
    public Single<Result2<MANAGER>> loadData4(final LEARNING_UNIT data) {
        Timber.d("loadData: learningUnit=%s", data);
        return loadData3(new LearningUnitRequest<>(data));
    }

    @Override
    public Single<Result2<MANAGER>> loadData3(final LearningUnitRequest<LEARNING_UNIT> request) {
        return load(request, MessageAccessor.getMessage(PromptId.STATUS_LOADING_LAST_LESSON));
    }

    /**
     * Returning empty rejects the saved manager and makes loadWatchLesson fall back to
     * loadLessonForUnit.
     */
    protected abstract Maybe<Result2<MANAGER>> processManager(MANAGER manager);

    /**
     * concatArray reads the pending file only when the state file yields nothing, and firstElement
     * stops at the first manager found. Example: with no state file and a valid pending file, the
     * pending file is renamed to the state file and its manager is used. A stopped manager in the
     * state file is filtered out and a new lesson is loaded without trying the pending file.
     * Errors before the fallback go to the error observer and count as empty. Errors from
     * loadLessonForUnit itself are not caught, and it is subscribed from the main thread.
     */
    protected Single<Result2<MANAGER>> loadWatchLesson(final LEARNING_UNIT learningUnit) {
        // Saved state first; otherwise the pending state, which then replaces the saved file.
        return Maybe.concatArray(loadFromFile(LessonFiles.getStateFile(learningUnit.id, settings, getContext()))
                        .switchIfEmpty(
                                Maybe.fromAction(() -> LessonFiles.getStateFile(learningUnit.id, settings, getContext()).delete())
                        ),
                loadFromFile(LessonFiles.getPendingStateFile(learningUnit.id, settings, getContext()))
                        .doOnSuccess(h -> LessonFiles.getPendingStateFile(learningUnit.id, settings, getContext())
                                .renameTo(LessonFiles.getStateFile(learningUnit.id, settings, getContext()))
                        )
        ).firstElement()
                .doOnSuccess(h -> Timber.d("Loaded watch lesson manager from state %s", h))
                .filter(manager -> !manager.isStopped())
                .doOnSuccess(manager -> Timber.d("Processing value %s", manager))
                .doOnSuccess(manager -> manager.setLearningUnit(learningUnit))
                .flatMap(this::processManager)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(errorObserverAction())
                .onErrorResumeNext(Maybe.empty())
                .switchIfEmpty(loadLessonForUnit(learningUnit));
    }

    /**
     * Supplies a new lesson whenever no usable saved manager is found.
     */
    protected abstract Single<Result2<MANAGER>> loadLessonForUnit(final LEARNING_UNIT learningUnit);

    /**
     * Wraps the unit so each request is a distinct object whose result goes to its own caller.
     */
    static class LearningUnitRequest<LEARNING_UNIT> {

        /**
         * Compared by reference in the pipeline's cancel check, so only a request for a different
         * unit object cancels the current one.
         */
        final LEARNING_UNIT learningUnit;

        public LearningUnitRequest(LEARNING_UNIT learningUnit) {
            this.learningUnit = learningUnit;
        }
    }
}
