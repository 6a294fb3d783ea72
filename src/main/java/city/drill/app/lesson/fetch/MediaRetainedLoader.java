/*
 * Supplies the LessonSource half of a merged lesson without any lookup. loadLessonForUnit returns,
 * for any unit, a success holding a LessonSource flagged true with a schedule whose server time
 * offset is 0. processManager passes a source through unchanged as a success. Neither override has
 * a failure path of its own.
 */
package city.drill.app.lesson.fetch;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.LessonSchedule;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

@RetainedFragmentScope
public class MediaRetainedLoader extends LessonManagerLoader<IdentifiedLessonSettings, LessonSource> {

    public MediaRetainedLoader(AppPart settings, ApiRegistry repository,
                               Moshi picture, KeyedCrypto schedulers,
                               @ForApplication Context context) {
        super(settings, LessonSource.class, repository, picture, schedulers, context);
    }

    @Override
    protected Maybe<Result2<LessonSource>> processManager(LessonSource source) {
        // Wraps the source as it is; there is no step here like the validateManager call in
        // MarkupRetainedLoader.
        return Maybe.just(Result2.success(source));
    }

    @Override
    protected Single<Result2<LessonSource>> loadLessonForUnit(IdentifiedLessonSettings learningUnit) {
        IdentifiedLessonSettings media = LessonSource.NO_ID_MEDIA;
        // The builder variable is declared through its base builder type, hence the cast back
        // before build.
        LessonSchedule.LessonScheduleBaseBuilder<LessonSchedule.LessonScheduleBuilder, LessonSchedule, LessonSchedule> builder = new LessonSchedule.LessonScheduleBuilder();
        builder.setServerTimeOffset(0L);
        LessonSchedule sourceSettings = ((LessonSchedule.LessonScheduleBuilder) builder).build();
        return Single.just(Result2.success(new LessonSource(true, sourceSettings)));
    }
}
