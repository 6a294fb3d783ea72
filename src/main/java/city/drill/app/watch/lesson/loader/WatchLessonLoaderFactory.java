/*
 * Dagger factory for WatchLessonLoader. It holds six providers and, on each get(), passes their
 * values in the constructor's order: LessonPresenter, AppPart, ApiRegistry, Moshi, ErrorHandler,
 * Context. The factory keeps no instance, so every call returns a new loader.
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

public final class WatchLessonLoaderFactory implements Factory<WatchLessonLoader> {
    /**
     * Supplies the LessonPresenter the loader asks for the current task before choosing between
     * the task's LessonSource and the one loaded as GlobalLessonLoader loads it.
     */
    private final Provider<LessonPresenter> sessionProvider;
    private final Provider<AppPart> repositoryProvider;
    private final Provider<ApiRegistry> storeProvider;
    private final Provider<Moshi> executorProvider;
    private final Provider<ErrorHandler> helperProvider;
    private final Provider<Context> contextProvider;

    public WatchLessonLoaderFactory(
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
     * Only wraps the providers; nothing is built until get().
     */
    public static WatchLessonLoaderFactory create(
            Provider<LessonPresenter> sessionProvider, 
            Provider<AppPart> repositoryProvider, 
            Provider<ApiRegistry> storeProvider,
            Provider<Moshi> executorProvider,
            Provider<ErrorHandler> helperProvider,
            Provider<Context> contextProvider) {
        return new WatchLessonLoaderFactory(
                sessionProvider,
                repositoryProvider,
                storeProvider,
                executorProvider,
                helperProvider,
                contextProvider);
    }

    @Override
    public WatchLessonLoader get() {
        // The AppPart from repositoryProvider becomes the loader's lessonType, which it passes to
        // both getLessonTask and getNextLessonTask.
        return new WatchLessonLoader(
                sessionProvider.get(),
                repositoryProvider.get(),
                storeProvider.get(),
                executorProvider.get(),
                helperProvider.get(),
                contextProvider.get() );
    }
}
