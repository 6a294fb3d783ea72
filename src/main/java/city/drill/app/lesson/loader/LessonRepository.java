/*
 * Gives a named abstract base over CachedDataLoader with the same two type parameters and
 * constructor arguments; it adds no fields or methods.
 */
package city.drill.app.lesson.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.core.lesson.data.repository.base.cache.CachedDataLoader;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

/**
 * The cached lesson manager loader as the grammar next-lesson loaders name it.
 */
public abstract class LessonRepository<LEARNING_UNIT extends LearningUnit, MANAGER extends AbstractStoppableLearningUnit>
        extends CachedDataLoader<LEARNING_UNIT, MANAGER> {

    /**
     * Each argument reaches CachedDataLoader's constructor in the same order, so the managerClass
     * given here is the class passed to the cache.
     */
    public LessonRepository(AppPart settings, Class<MANAGER> managerClass, ApiRegistry apiRegistry,
                            Moshi schedulers, KeyedCrypto crypto, Context context) {
        super(settings, managerClass, apiRegistry, schedulers, crypto, context);
    }
}
