/*
 * Builds ParentIdFetcher instances for Dagger from seven providers. The constructor and create
 * only store the providers, and get() resolves every provider at call time and builds a new
 * fetcher each time. The factory itself keeps no instance, so the RetainedFragmentScope on the
 * fetcher is enforced by the component that wraps this factory.
 */
package city.drill.app.parent.presenter;

import android.content.Context;

import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ParentIdFetcherFactory implements Factory<ParentIdFetcher> {
    private final Provider<AppPart> parentRepositoryProvider;

    /**
     * Carries no qualifier here, because the ParentId qualifier sits on the fetcher's constructor
     * parameter. The component picks which String binding feeds this provider.
     */
    private final Provider<String> parentIdProvider;

    private final Provider<LessonSaver<TimedCourse>> itemRepositoryProvider;

    private final Provider<LessonManagerLoader<Course, TimedCourse>> resultRepositoryProvider;

    private final Provider<Moshi> retrofitProvider;

    private final Provider<KeyedCrypto> errorHandlerProvider;

    private final Provider<Context> contextProvider;

    /**
     * Only assigns the fields, so no dependency is created until get() is called.
     */
    public ParentIdFetcherFactory(Provider<AppPart> parentRepositoryProvider, Provider<String> parentIdProvider, Provider<LessonSaver<TimedCourse>> itemRepositoryProvider, Provider<LessonManagerLoader<Course, TimedCourse>> resultRepositoryProvider, Provider<Moshi> retrofitProvider, Provider<KeyedCrypto> errorHandlerProvider, Provider<Context> contextProvider) {
        this.parentRepositoryProvider = parentRepositoryProvider;
        this.parentIdProvider = parentIdProvider;
        this.itemRepositoryProvider = itemRepositoryProvider;
        this.resultRepositoryProvider = resultRepositoryProvider;
        this.retrofitProvider = retrofitProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.contextProvider = contextProvider;
    }

    public static ParentIdFetcherFactory create(Provider<AppPart> parentRepositoryProvider, Provider<String> parentIdProvider, Provider<LessonSaver<TimedCourse>> itemRepositoryProvider, Provider<LessonManagerLoader<Course, TimedCourse>> resultRepositoryProvider, Provider<Moshi> retrofitProvider, Provider<KeyedCrypto> errorHandlerProvider, Provider<Context> contextProvider) {
        return new ParentIdFetcherFactory(parentRepositoryProvider, parentIdProvider, itemRepositoryProvider, resultRepositoryProvider, retrofitProvider, errorHandlerProvider, contextProvider);
    }

    @Override
    public ParentIdFetcher get() {
        // The order must follow the fetcher's constructor: AppPart, id, LessonSaver, loader,
        // Moshi, KeyedCrypto, Context. The String is the only parameter of its type, so a
        // misplaced id fails to compile.
        return new ParentIdFetcher(parentRepositoryProvider.get(), parentIdProvider.get(), itemRepositoryProvider.get(), resultRepositoryProvider.get(), retrofitProvider.get(), errorHandlerProvider.get(), contextProvider.get());
    }
}
