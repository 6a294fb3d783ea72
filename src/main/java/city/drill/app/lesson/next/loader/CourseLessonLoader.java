/*
 * Creates and fills a GrammarLessonState for a course through the hooks of LessonManagerLoader
 * from loader2. createManager makes a state for a course with extras bound to that course's id.
 * getThemeAudioFiles later reads that state's themes, sections and extras to ask the
 * LessonMediaLoader for the files. The course repository reaches the base class wrapped in a
 * CachedDataLoader.
 */
package city.drill.app.lesson.next.loader;

import android.content.Context;

import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.api.ApiRegistry;
import city.drill.app.grammar.di.lesson.GrammarLessonState;
import city.drill.app.grammar.main.data.api.extras.LessonExtras;
import city.drill.app.grammar.request.ExtendedGrammarRequest;
import city.drill.app.core.lesson.data.repository.base.cache.CachedDataLoader;
import city.drill.app.lesson.loader2.LessonManagerLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.media.LessonMediaLoader;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

public class CourseLessonLoader extends LessonManagerLoader<GrammarLessonState> {
    final LessonMediaLoader dataSource;

    public CourseLessonLoader(AppPart config,
                              city.drill.app.lesson.loader.LessonManagerLoader<Course, TimedCourse> lessonRepository,
                              LessonMediaLoader dataSource,
                              ApiRegistry cache,
                              Moshi converter,
                              KeyedCrypto utils,
                              @ForApplication Context context) {
        // The same cache, converter, crypto helper and context go both into CachedDataLoader.of,
        // together with TimedCourse.class, and straight to the base class.
        super(config, GrammarLessonState.class, CachedDataLoader.of(lessonRepository, TimedCourse.class, cache, converter, utils, context),
                cache, converter, utils, context);
        this.dataSource = dataSource;
    }

    @Override
    protected Single<Result2<List<File>>> getThemeAudioFiles(GrammarLessonState manager) {
        // Unlike BaseLessonLoader.loadFiles, the lists come from the state and sections take the
        // place of lesson data. The extras come from getLessonExtras(), and the first flag is
        // true.
        return dataSource.loadData(
                new ExtendedGrammarRequest(
                        manager.course.id,
                        ListUtils.orEmpty(manager.themes),
                        ListUtils.orEmpty(manager.sections),
                        manager.getLessonExtras(),
                        true,
                        false
                )
        );
    }

    @Override
    protected GrammarLessonState createManager(Course course, LessonSettings lessonSettings) {
        // Every state made here starts with extras whose learning unit id is the course id, which
        // matches what BaseLessonLoader does to extras that arrive with a lesson.
        LessonExtras.LessonExtrasBuilder extrasBuilder = new LessonExtras.LessonExtrasBuilder();
        extrasBuilder.setLearningUnitId(course.id);
        LessonExtras lessonExtras = extrasBuilder.build();
        return new GrammarLessonState(course, lessonSettings, lessonExtras);
    }

}
