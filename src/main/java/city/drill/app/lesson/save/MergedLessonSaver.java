/*
 * Saves a combined lesson manager by passing its global and local parts to two child savers. The
 * constructor registers both as children, mirrors each child's status text, merges their loading
 * state and forwards their action requests. saveLesson runs the global child's loadData first and
 * the local child's second. It then folds their Boolean results, starting from success(true) and
 * combining with logical AND.
 */
package city.drill.app.lesson.save;

import android.content.Context;

import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.model.ActionModel;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractEpisodeLesson;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.engine.lesson.episode.flow.base.manager.LessonManagerBase;
import city.drill.app.part.AppPart;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.Collections;

public abstract class MergedLessonSaver<LEARNING_UNIT extends LearningUnit,
        GLOBAL_MANAGER extends AbstractLesson<LEARNING_UNIT, ?, ?, ?, GLOBAL_MANAGER>,
        LOCAL_MANAGER extends AbstractEpisodeLesson<LEARNING_UNIT, ?, ?, ?, ?, ?, ?, ?, LOCAL_MANAGER>,
        MERGED_MANAGER extends LessonManagerBase<LEARNING_UNIT, ?, ?, ?, ?, LOCAL_MANAGER, GLOBAL_MANAGER, ?>
        > extends LessonSaver<MERGED_MANAGER> {
    final LessonSaver<GLOBAL_MANAGER> globalManager;
    final LessonSaver<LOCAL_MANAGER> localManager;

    public MergedLessonSaver(
            AppPart storage, @ParentId String parentId,
            LessonSaver<GLOBAL_MANAGER> globalManager, LessonSaver<LOCAL_MANAGER> localManager,
            Moshi alternativesContainer, KeyedCrypto crypto,
            @ForApplication Context context
    ) {
        // The model class is null because this saver never writes the merged manager itself. The
        // parent id serves as the model name used in analytics event names.
        super(storage, null, parentId, alternativesContainer, crypto, context);
        this.globalManager = globalManager;
        addChild(globalManager);
        this.localManager = localManager;
        addChild(localManager);
        // The request pipeline bound by LessonSaver's constructor now routes each merged manager
        // to the saveLesson override below.
        bindActions();
    }

    private void bindActions() {
        bindGlobalManager();
        bindLocalManager();
        bindMergedManager();
    }

    /** Shows the global saver's status text as this saver's. */
    private void bindGlobalManager() {
        mergeLoadingStatus(false, Collections.<ActionModel>singletonList(globalManager));
    }

    /** Shows the local saver's status text as this saver's. */
    private void bindLocalManager() {
        mergeLoadingStatus(false, Collections.<ActionModel>singletonList(localManager));
    }

    /** The merged saver is loading while either child is, and forwards their action requests. */
    private void bindMergedManager() {
        mergeLoadingStateAll();
        mergeActionRequests();
    }

    @Override
    protected Single<Result2<Boolean>> saveLesson(MERGED_MANAGER manager) {
        // Single.concat subscribes to the local save only after the global one has finished.
        // firstOrError takes the first value that the accumulate step emits.
        return Single.concat(
                globalManager.loadData(manager.getGlobalLessonManager()),
                localManager.loadData(manager.getLocalLessonManager())
        )
                .compose(ResultUtils.accumulate(Result2.success(true), (success, result) -> result && success))
                .firstOrError();
    }
}
