/*
 * Dagger factory that builds a new NextLessonLoader on each get() and resolves its eight providers
 * at that moment. Unlike CourseLessonLoaderFactory, it also holds a LessonSaver provider for the
 * theme repository. NextLessonLoader hands that saver to BaseLessonLoader, which passes it on to
 * BaseNextLessonLoader.
 */
package city.drill.app.lesson.next.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.loader.LessonRepository;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.media.LessonMediaLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class NextLessonLoaderFactory implements Factory<NextLessonLoader> {
    private final Provider<AppPart> config;
    /**
     * Its loader ends up in BaseLessonLoader.dataSource and serves loadFiles.
     */
    private final Provider<LessonMediaLoader> dataSource;
    private final Provider<LessonRepository<Course, TimedCourse>> lessonRepository;
    /**
     * Supplies the LessonSaver that BaseLessonLoader forwards to its base class together with the
     * repository.
     */
    private final Provider<LessonSaver<TimedCourse>> themeRepository;
    private final Provider<ApiRegistry> cache;
    private final Provider<Moshi> converter;
    private final Provider<KeyedCrypto> utils;
    private final Provider<Context> context;

    /**
     * Stores the providers only; none is called until get().
     */
    public NextLessonLoaderFactory(Provider<AppPart> config,
                                   Provider<LessonMediaLoader> dataSource,
                                   Provider<LessonRepository<Course, TimedCourse>> lessonRepository,
                                   Provider<LessonSaver<TimedCourse>> themeRepository,
                                   Provider<ApiRegistry> cache,
                                   Provider<Moshi> converter,
                                   Provider<KeyedCrypto> utils,
                                   Provider<Context> context) {this.config = config;this.dataSource = dataSource;this.lessonRepository = lessonRepository;this.themeRepository = themeRepository;this.cache = cache;this.converter = converter;this.utils = utils;this.context = context;}

    /**
     * Static entry point that returns a new factory over the same providers as the constructor.
     */
    public static NextLessonLoaderFactory create(Provider<AppPart> config,
                                                 Provider<LessonMediaLoader> dataSource,
                                                 Provider<LessonRepository<Course, TimedCourse>> lessonRepository,
                                                 Provider<LessonSaver<TimedCourse>> themeRepository,
                                                 Provider<ApiRegistry> cache,
                                                 Provider<Moshi> converter,
                                                 Provider<KeyedCrypto> utils,
                                                 Provider<Context> context) {
        return new NextLessonLoaderFactory(config, dataSource, lessonRepository, themeRepository, cache, converter, utils, context);
    }

    @Override
    public NextLessonLoader get() {
        // Each call returns a new loader. The media loader is passed before the repository, as the
        // NextLessonLoader constructor expects.
        return new NextLessonLoader(config.get(), dataSource.get(), lessonRepository.get(), themeRepository.get(), cache.get(), converter.get(), utils.get(), context.get());
    }

}
