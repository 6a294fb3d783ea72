package city.drill.app.core.lesson.data.repository.base.cache;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.data.model.util.Result2;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

/**
 * A {@link LessonManagerLoader} under the name the lesson loader2 classes give it: loads a manager
 * for a learning unit, preferring the state saved on disk.
 */
public abstract class CachedDataLoader<LEARNING_UNIT extends LearningUnit, MANAGER extends AbstractStoppableLearningUnit>
        extends LessonManagerLoader<LEARNING_UNIT, MANAGER> {

    public CachedDataLoader(AppPart settings, Class<MANAGER> managerClass, ApiRegistry apiRegistry,
                            Moshi schedulers, KeyedCrypto crypto, Context context) {
        super(settings, managerClass, apiRegistry, schedulers, crypto, context);
    }

    /**
     * The given loader itself when it is a CachedDataLoader; otherwise a cache whose loads are
     * handed on to it.
     */
    @SuppressWarnings("unchecked")
    public static <U extends LearningUnit, M extends AbstractStoppableLearningUnit> CachedDataLoader<U, M> of(
            final LessonManagerLoader<U, M> loader, Class<M> managerClass, ApiRegistry apiRegistry,
            Moshi schedulers, KeyedCrypto crypto, Context context) {
        if (loader instanceof CachedDataLoader) {
            return (CachedDataLoader<U, M>) loader;
        }
        return new CachedDataLoader<U, M>(loader.getSettings(), managerClass, apiRegistry, schedulers, crypto, context) {
            @Override
            public Single<Result2<M>> loadData4(U data) {
                return loader.loadData4(data);
            }

            @Override
            protected Maybe<Result2<M>> processManager(M manager) {
                return Maybe.just(Result2.success(manager));
            }

            @Override
            protected Single<Result2<M>> loadLessonForUnit(U learningUnit) {
                return loader.loadData4(learningUnit);
            }
        };
    }
}
