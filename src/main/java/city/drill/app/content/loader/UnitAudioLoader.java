/*
 * Fills BaseResourceLoader's hooks with pass-through or empty steps: content goes on unchanged,
 * nothing is persisted, no audio files are loaded, and loadData always succeeds with a null value.
 * The one step that does real work is getResourcesFile, which resolves a learning unit's text
 * resources directory from the AppPart given at construction and the context.
 */
package city.drill.app.content.loader;

import android.content.Context;

import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import java.io.File;

public class UnitAudioLoader<LEARNING_UNIT extends LearningUnit> extends BaseResourceLoader<LEARNING_UNIT> {
    /**
     * Read only by getResourcesFile, to select the directory for a unit.
     */
    final AppPart audioSource;

    public UnitAudioLoader(AppPart audioSource,
                           ApiRegistry apiRegistry,
                           Moshi settings,
                           KeyedCrypto resources,
                           @ForApplication Context context
    ) {
        super(apiRegistry, settings, resources, context);
        this.audioSource = audioSource;
    }

    @Override
    protected Function<LessonContent, Maybe<LessonContent>> getDownloadTransformer(LEARNING_UNIT learningUnit) {
        return Maybe::just;
    }

    @Override
    protected Completable persistResources(LEARNING_UNIT learningUnit, LessonContent resources) {
        return Completable.complete();
    }

    @Override
    protected Flowable<Result2<File>> loadAudioFiles(LEARNING_UNIT learningUnit, LessonContent resources) {
        return Flowable.empty();
    }

    @Override
    public File getResourcesFile(LEARNING_UNIT learningUnit) {
        return LessonFiles.getTextResourcesDir(learningUnit, audioSource, getContext());
    }

    @Override
    public Single<Result2<LessonContent>> loadData(LEARNING_UNIT learningUnit) {
        // The unit is not read; the success carries null content, so callers get no LessonContent
        // from it.
        return Single.just(Result2.success(null));
    }
}
