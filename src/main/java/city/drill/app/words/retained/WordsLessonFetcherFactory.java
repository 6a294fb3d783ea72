/*
 * Implements Dagger's Factory for WordsLessonFetcher. That fetcher is a NextLessonLoader that asks
 * ShellApiService for the next words lesson when a schedule task is given, and otherwise falls
 * back to the parent's fetch. The factory keeps one Provider per constructor argument, eight in
 * all, and get() resolves each one on every call, so each result is a new fetcher. create only
 * wraps the constructor.
 */
package city.drill.app.words.retained;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.api.ApiRegistry;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.loader.ContentLoader;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class WordsLessonFetcherFactory implements Factory<WordsLessonFetcher> {
    private final Provider<AppPart> appPartProvider;

    private final Provider<ContentLoader> contentLoaderProvider;

    /**
     * Supplies the loader passed as globalLessonLoader. Its type parameters, Course and
     * TimedCourse, must match what the fetcher's constructor declares, so the provider carries the
     * full generic type.
     */
    private final Provider<LessonManagerLoader<Course, TimedCourse>> lessonManagerLoaderProvider;

    /**
     * Provides the LessonSaver for TimedCourse, passed fourth to the fetcher.
     */
    private final Provider<LessonSaver<TimedCourse>> lessonSaverProvider;

    private final Provider<ApiRegistry> apiRegistryProvider;

    private final Provider<Moshi> alternativesContainerProvider;

    private final Provider<KeyedCrypto> keyedCryptoProvider;

    private final Provider<Context> contextProvider;

    public WordsLessonFetcherFactory(Provider<AppPart> appPartProvider, Provider<ContentLoader> contentLoaderProvider, Provider<LessonManagerLoader<Course, TimedCourse>> lessonManagerLoaderProvider, Provider<LessonSaver<TimedCourse>> lessonSaverProvider, Provider<ApiRegistry> apiRegistryProvider, Provider<Moshi> alternativesContainerProvider, Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
        this.appPartProvider = appPartProvider;
        this.contentLoaderProvider = contentLoaderProvider;
        this.lessonManagerLoaderProvider = lessonManagerLoaderProvider;
        this.lessonSaverProvider = lessonSaverProvider;
        this.apiRegistryProvider = apiRegistryProvider;
        this.alternativesContainerProvider = alternativesContainerProvider;
        this.keyedCryptoProvider = keyedCryptoProvider;
        this.contextProvider = contextProvider;
    }

    public static WordsLessonFetcherFactory create(Provider<AppPart> appPartProvider, Provider<ContentLoader> contentLoaderProvider, Provider<LessonManagerLoader<Course, TimedCourse>> lessonManagerLoaderProvider, Provider<LessonSaver<TimedCourse>> lessonSaverProvider, Provider<ApiRegistry> apiRegistryProvider, Provider<Moshi> alternativesContainerProvider, Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
        return new WordsLessonFetcherFactory(appPartProvider, contentLoaderProvider, lessonManagerLoaderProvider, lessonSaverProvider, apiRegistryProvider, alternativesContainerProvider, keyedCryptoProvider, contextProvider);
    }

    @Override
    public WordsLessonFetcher get() {
        // Arguments follow the constructor's order: AppPart, ContentLoader, lesson manager loader,
        // saver, ApiRegistry, Moshi, KeyedCrypto, Context.
        WordsLessonFetcher instance = new WordsLessonFetcher(appPartProvider.get(), contentLoaderProvider.get(), lessonManagerLoaderProvider.get(), lessonSaverProvider.get(), apiRegistryProvider.get(), alternativesContainerProvider.get(), keyedCryptoProvider.get(), contextProvider.get());
        return instance;
    }
}
