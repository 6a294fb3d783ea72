/*
 * Builds ActiveCourseUnitInfoLoader instances for Dagger from five providers. The providers are
 * only stored at construction and are not read until get(). Each get() call resolves every
 * provider again and constructs a new loader, because the factory keeps no instance of its own.
 * Any reuse comes from the scope applied by the component.
 */
package city.drill.app.course.unit.info;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ActiveCourseUnitInfoLoaderFactory implements Factory<ActiveCourseUnitInfoLoader> {
    /**
     * Holds a provider rather than a value, so the active-course preference is looked up on each
     * get() call and not when the factory is built.
     */
    private final Provider<Preference<Course>> courseProvider;

    private final Provider<ApiRegistry> sessionProvider;

    private final Provider<Moshi> retrofitProvider;

    private final Provider<KeyedCrypto> errorHandlerProvider;

    private final Provider<Context> contextProvider;

    public ActiveCourseUnitInfoLoaderFactory(Provider<Preference<Course>> courseProvider, Provider<ApiRegistry> sessionProvider, Provider<Moshi> retrofitProvider, Provider<KeyedCrypto> errorHandlerProvider, Provider<Context> contextProvider) {
        this.courseProvider = courseProvider;
        this.sessionProvider = sessionProvider;
        this.retrofitProvider = retrofitProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.contextProvider = contextProvider;
    }

    public static ActiveCourseUnitInfoLoaderFactory create(Provider<Preference<Course>> courseProvider, Provider<ApiRegistry> sessionProvider, Provider<Moshi> retrofitProvider, Provider<KeyedCrypto> errorHandlerProvider, Provider<Context> contextProvider) {
        return new ActiveCourseUnitInfoLoaderFactory(courseProvider, sessionProvider, retrofitProvider, errorHandlerProvider, contextProvider);
    }

    @Override
    public ActiveCourseUnitInfoLoader get() {
        // The arguments follow the loader's constructor order: preference, registry, Moshi,
        // KeyedCrypto, Context. All five types differ, so swapping two of them fails to compile
        // rather than miswiring silently.
        return new ActiveCourseUnitInfoLoader(courseProvider.get(), sessionProvider.get(), retrofitProvider.get(), errorHandlerProvider.get(), contextProvider.get());
    }
}
