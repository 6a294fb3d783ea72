package city.drill.app.feature.lesson.loading.flow.sync;

import city.drill.app.counter.LessonSession;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.model.ActionModel;

import io.reactivex.Single;

import timber.log.Timber;

/**
 * Checks a loaded lesson session against the running app before the loaders hand it out.
 */
public final class LessonStateSync {
    private LessonStateSync() {
    }

    /**
     * A session saved under another serial version cannot be restored: it yields a result without
     * data (PRECONDITION_FAIL), which the loaders pass on instead of the session; otherwise the
     * session itself.
     */
    public static <M> Single<Result2<M>> syncState(M state, ActionModel owner) {
        if (state instanceof LessonSession && ((LessonSession<?, ?>) state).isSerialOutdated()) {
            Timber.d("syncState: outdated lesson state dropped by %s", owner.getClass().getSimpleName());
            return Single.just(Result2.<M>ofError(DataStatus.PRECONDITION_FAIL, "Lesson state is outdated"));
        }
        return Single.just(Result2.success(state));
    }

    /**
     * The final step of the sync: the result goes on unchanged, logged with its loader, typed as
     * the loader's session (the caller names M where javac lost it).
     */
    @SuppressWarnings("unchecked")
    public static <M> Single<Result2<M>> syncResult(Result2<?> result, ActionModel owner) {
        Timber.d("syncResult: %s for %s", result, owner.getClass().getSimpleName());
        return Single.just((Result2<M>) result);
    }
}
