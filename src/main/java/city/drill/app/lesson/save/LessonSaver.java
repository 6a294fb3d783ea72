/*
 * Saves a lesson manager's state to disk through the save queue. The constructor subscribes to the
 * request stream. Each request moves to the io scheduler, and at most one save runs at a time. The
 * model, paired with its result, then goes to the data observer. A save first serializes the model
 * to a temp file named by learning-unit id. It then swaps that file in as the state file, keeping
 * the previous state file as a backup, and reports the elapsed time to analytics.
 */
package city.drill.app.lesson.save;

import android.content.Context;
import android.os.SystemClock;

import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.actions.PromptId;
import city.drill.app.core.messages.text.Messages;
import city.drill.app.part.AppPart;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.util.r2.Analytics;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public abstract class LessonSaver<T extends AbstractStoppableLearningUnit> extends SaveQueue<T, Boolean> {
    final AppPart storage;
    /**
     * Passed to ObjectDiskStorage.write to serialize the model. MergedLessonSaver passes null here
     * and overrides saveLesson, so it never reaches that write.
     */
    Class<T> modelClass;

    public LessonSaver(
            AppPart storage, Class<T> modelClass, String modelName,
            Moshi alternativesContainer, KeyedCrypto crypto,
            @ForApplication Context context
    ) {
        super(alternativesContainer, crypto, context);
        this.storage = storage;
        this.modelClass = modelClass;
        setModelName(modelName);
        // SaveQueue's constructor has already run its own private bindActions. This call adds the
        // request pipeline, which calls whichever saveLesson the concrete class overrides.
        bindActions();
    }

    private void bindActions() {
        // The prefetch of 1 in observeOn and the maxConcurrency of 1 in flatMapSingle keep saves
        // strictly one after another, in request order.
        addDisposable(getRequests()
                .doOnNext(lesson -> Timber.d(
                        "saveLesson: requested %s",
                        Thread.currentThread().getName()
                ))
                .observeOn(Schedulers.io(), false, 1)
                .flatMapSingle(model -> saveLesson(model)
                        .map(result -> Pair.of(model, result))
                        .doOnSubscribe(o -> Timber.d(
                                "saveLesson: started in thread %s",
                                Thread.currentThread().getName()
                        )), false, 1)
                .subscribe(dataObserver())
        );
    }

    @Override
    protected String getStatusText() {
        return Messages.get(PromptId.STATUS_SAVING_LESSON_STATE);
    }

    @Override
    protected String getKey(T model) {
        // A manager without a learning unit (a part's global lesson from the shell) is keyed "NO_ID", as saveLesson does.
        return model.getLearningUnit() == null ? "NO_ID" : model.getLearningUnit().id;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    protected Single<Result2<Boolean>> saveLesson(T model) {
        // Uses the same "NO_ID" fallback as getKey, so the queue key and the file name agree for a
        // manager without a learning unit.
        final String lessonId = model.getLearningUnit() == null ? "NO_ID" : model.getLearningUnit().id;
        // Written to a temp file first, then swapped in with a backup of the previous state
        return Single.zip(
                Single.just(SystemClock.elapsedRealtime()),
                Single.just(LessonFiles.getLessonStateTempFile(lessonId, storage, getContext()))
                        .flatMap(file -> ObjectDiskStorage.write(
                                model, file, modelClass, getSchedulers(), getErrorHandler()
                        ).toSingleDefault(file)),
                (started, file) -> {
                    // The zip combiner runs only after the temp write completes, so replaceFile
                    // always sees a fully written temp file.
                    LessonFiles.replaceFile(file,
                            LessonFiles.getLessonStateFile(lessonId, storage, getContext()),
                            LessonFiles.getLessonStateBackupFile(lessonId, storage, getContext()));
                    // The start time is read when saveLesson is called, so the duration runs from
                    // then until the swap ends. A model name "phrase" gives the event name
                    // "PHRASE_LESSON_STATE".
                    Analytics.trackDataSaving(getModelName().toUpperCase() + "_LESSON_STATE", file.getName(), SystemClock.elapsedRealtime() - started);
                    return Result2.success(true);
                });
    }
}
