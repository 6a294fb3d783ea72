/*
 * Dagger factory that holds one Provider for each dependency of CourseLessonLoader and builds a
 * new loader from them on each get(). The providers are resolved only inside get(), not when the
 * factory is made, so each loader receives whatever the providers supply at that moment. create is
 * a static shortcut to the constructor.
 */
package city.drill.app.lesson.next.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.loader.LessonRepository;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.media.LessonMediaLoader;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class CourseLessonLoaderFactory implements Factory<CourseLessonLoader> {
    private final Provider<AppPart> config;
    private final Provider<LessonRepository<Course, TimedCourse>> lessonRepository;
    /**
     * Supplies the media loader that CourseLessonLoader keeps as dataSource.
     */
    private final Provider<LessonMediaLoader> lessonSource;
    private final Provider<ApiRegistry> cache;
    private final Provider<Moshi> converter;
    private final Provider<KeyedCrypto> utils;
    private final Provider<Context> context;

    /**
     * Only stores the providers; none is called here.
     */
    public CourseLessonLoaderFactory(Provider<AppPart> config,
                                     Provider<LessonRepository<Course, TimedCourse>> lessonRepository,
                                     Provider<LessonMediaLoader> lessonSource,
                                     Provider<ApiRegistry> cache,
                                     Provider<Moshi> converter,
                                     Provider<KeyedCrypto> utils,
                                     Provider<Context> context) {this.config = config;this.lessonRepository = lessonRepository;this.lessonSource = lessonSource;this.cache = cache;this.converter = converter;this.utils = utils;this.context = context;}

    /**
     * Returns a new factory over the given providers, exactly as the constructor does.
     */
    public static CourseLessonLoaderFactory create(Provider<AppPart> config,
                                                   Provider<LessonRepository<Course, TimedCourse>> lessonRepository,
                                                   Provider<LessonMediaLoader> lessonSource,
                                                   Provider<ApiRegistry> cache,
                                                   Provider<Moshi> converter,
                                                   Provider<KeyedCrypto> utils,
                                                   Provider<Context> context) {
        return new CourseLessonLoaderFactory(config, lessonRepository, lessonSource, cache, converter, utils, context);
    }

    @Override
    public CourseLessonLoader get() {
        // The argument order follows the CourseLessonLoader constructor: the repository comes
        // before the media loader, which is the reverse of NextLessonLoaderFactory.
        return new CourseLessonLoader(config.get(), lessonRepository.get(), lessonSource.get(), cache.get(), converter.get(), utils.get(), context.get());
    }

}
