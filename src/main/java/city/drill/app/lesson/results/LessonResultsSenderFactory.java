/*
 * Builds LessonResultsSender instances for Dagger from six providers. The providers are only
 * stored at construction and read inside get(), which resolves each one again and creates a new
 * sender on every call. The factory has no scope annotation and caches nothing, so any sharing is
 * decided by the component that uses it.
 */
package city.drill.app.lesson.results;

import android.content.Context;

import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class LessonResultsSenderFactory implements Factory<LessonResultsSender> {
    /**
     * The generic arguments Course and TimedCourse must match the sender's constructor exactly, or
     * the call in get() will not compile.
     */
    private final Provider<LessonManagerLoader<Course, TimedCourse>> resultRepositoryProvider;

    private final Provider<ResultsSender<GlobalLessonResults>> resultsApiProvider;

    /**
     * Despite its name, this provider supplies the ApiRegistry that the sender passes to its
     * superclass.
     */
    private final Provider<ApiRegistry> sessionProvider;

    private final Provider<Moshi> retrofitProvider;

    private final Provider<KeyedCrypto> errorHandlerProvider;

    private final Provider<Context> contextProvider;

    public LessonResultsSenderFactory(Provider<LessonManagerLoader<Course, TimedCourse>> resultRepositoryProvider, Provider<ResultsSender<GlobalLessonResults>> resultsApiProvider, Provider<ApiRegistry> sessionProvider, Provider<Moshi> retrofitProvider, Provider<KeyedCrypto> errorHandlerProvider, Provider<Context> contextProvider) {
        this.resultRepositoryProvider = resultRepositoryProvider;
        this.resultsApiProvider = resultsApiProvider;
        this.sessionProvider = sessionProvider;
        this.retrofitProvider = retrofitProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.contextProvider = contextProvider;
    }

    public static LessonResultsSenderFactory create(Provider<LessonManagerLoader<Course, TimedCourse>> resultRepositoryProvider, Provider<ResultsSender<GlobalLessonResults>> resultsApiProvider, Provider<ApiRegistry> sessionProvider, Provider<Moshi> retrofitProvider, Provider<KeyedCrypto> errorHandlerProvider, Provider<Context> contextProvider) {
        return new LessonResultsSenderFactory(resultRepositoryProvider, resultsApiProvider, sessionProvider, retrofitProvider, errorHandlerProvider, contextProvider);
    }

    @Override
    public LessonResultsSender get() {
        // The arguments follow the constructor order: loader, ResultsSender, registry, Moshi,
        // KeyedCrypto, Context. Each provider is called once per get(), so an unscoped binding
        // gives this sender its own fresh dependency.
        return new LessonResultsSender(resultRepositoryProvider.get(), resultsApiProvider.get(), sessionProvider.get(), retrofitProvider.get(), errorHandlerProvider.get(), contextProvider.get());
    }
}
