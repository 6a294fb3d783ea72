/*
 * Dagger factory for RetainedWatchLessonLoader. It holds six providers and, on each get(), passes
 * their values in the constructor's order: LessonPresenter, AppPart, ApiRegistry, Moshi,
 * ErrorHandler, Context. The factory caches nothing, so keeping one instance per retained-fragment
 * scope depends on how the component wraps it.
 */
package city.drill.app.watch.lesson.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.ErrorHandler;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class RetainedWatchLessonLoaderFactory implements Factory<RetainedWatchLessonLoader> {
    /**
     * Supplies the LessonPresenter handed to the base class first.
     */
    private final Provider<LessonPresenter> sessionProvider;
    private final Provider<AppPart> repositoryProvider;
    private final Provider<ApiRegistry> storeProvider;
    private final Provider<Moshi> executorProvider;
    private final Provider<ErrorHandler> helperProvider;
    private final Provider<Context> contextProvider;

    public RetainedWatchLessonLoaderFactory(
            Provider<LessonPresenter> sessionProvider, 
            Provider<AppPart> repositoryProvider, 
            Provider<ApiRegistry> storeProvider,
            Provider<Moshi> executorProvider,
            Provider<ErrorHandler> helperProvider,
            Provider<Context> contextProvider  ) {
        this.sessionProvider = sessionProvider;
        this.repositoryProvider = repositoryProvider;
        this.storeProvider = storeProvider;
        this.executorProvider = executorProvider;
        this.helperProvider = helperProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Only stores the providers; no dependency is built until get().
     */
    public static RetainedWatchLessonLoaderFactory create(
            Provider<LessonPresenter> sessionProvider, 
            Provider<AppPart> repositoryProvider, 
            Provider<ApiRegistry> storeProvider,
            Provider<Moshi> executorProvider,
            Provider<ErrorHandler> helperProvider,
            Provider<Context> contextProvider) {
        return new RetainedWatchLessonLoaderFactory(
                sessionProvider,
                repositoryProvider,
                storeProvider,
                executorProvider,
                helperProvider,
                contextProvider);
    }

    @Override
    public RetainedWatchLessonLoader get() {
        // LessonSource.class is added by the loader's constructor, so only the six injected values
        // go in here.
        return new RetainedWatchLessonLoader(
                sessionProvider.get(),
                repositoryProvider.get(),
                storeProvider.get(),
                executorProvider.get(),
                helperProvider.get(),
                contextProvider.get() );
    }
}
