/*
 * Only adds a constructor to MergedLessonSaver and fixes its four type parameters: a learning unit
 * and the global, local and merged lesson managers. The merged manager is bound to that same local
 * and global manager type. Every argument goes to the superclass constructor unchanged and in the
 * same order. The storage part, parent id, both part savers, the Moshi instance, the crypto and
 * the application context are all held there.
 */
package city.drill.app.lesson.save;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractEpisodeLesson;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.engine.lesson.episode.flow.base.manager.LessonManagerBase;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

/**
 * A {@link MergedLessonSaver} under the name its subclass gives it: saves a merged manager by
 * saving its global and local parts through their own savers.
 */
public abstract class LocalLessonSaver<LEARNING_UNIT extends LearningUnit,
        GLOBAL_MANAGER extends AbstractLesson<LEARNING_UNIT, ?, ?, ?, GLOBAL_MANAGER>,
        LOCAL_MANAGER extends AbstractEpisodeLesson<LEARNING_UNIT, ?, ?, ?, ?, ?, ?, ?, LOCAL_MANAGER>,
        MERGED_MANAGER extends LessonManagerBase<LEARNING_UNIT, ?, ?, ?, ?, LOCAL_MANAGER, GLOBAL_MANAGER, ?>>
        extends MergedLessonSaver<LEARNING_UNIT, GLOBAL_MANAGER, LOCAL_MANAGER, MERGED_MANAGER> {

    public LocalLessonSaver(AppPart storage, @ParentId String parentId,
            LessonSaver<GLOBAL_MANAGER> globalManager, LessonSaver<LOCAL_MANAGER> localManager,
            Moshi alternativesContainer, KeyedCrypto crypto, @ForApplication Context context) {
        super(storage, parentId, globalManager, localManager, alternativesContainer, crypto, context);
    }
}
