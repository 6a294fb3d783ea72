/*
 * Joins two loaders into the player's lesson: a loader of LessonSource values and
 * LessonRetainedLoader for the LessonMediaInfo. Both are handed to the inherited
 * MergedLessonLoader together with LessonMediaLoader.class. mergeManagers pairs one LessonSource
 * with one LessonMediaInfo into a LessonMediaLoader.
 */
package city.drill.app.lesson.fetch;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader.MergedLessonLoader;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.lesson.media2.LessonMediaInfo;
import city.drill.app.lesson.media2.LessonMediaLoader;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

import com.squareup.moshi.Moshi;

public class PlayerRetainedLoader
        extends MergedLessonLoader<IdentifiedLessonSettings, LessonSource, LessonMediaInfo, LessonMediaLoader> {

    public PlayerRetainedLoader(AppPart settings, LessonManagerLoader<IdentifiedLessonSettings, LessonSource> provider,
                                LessonRetainedLoader loader, ApiRegistry repository,
                                Moshi picture, KeyedCrypto schedulers,
                                @ForApplication Context context) {
        super(settings, LessonMediaLoader.class, provider, loader, repository, picture, schedulers, context);
    }

    @Override
    protected LessonMediaLoader mergeManagers(LessonSource globalManager, LessonMediaInfo localManager) {
        return new LessonMediaLoader(globalManager, localManager);
    }

    @Override
    protected IdentifiedLessonSettings createLearningUnit() {
        return LessonSource.NO_ID_MEDIA;
    }
}
