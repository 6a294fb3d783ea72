/*
 * Dagger factory for RetainedBooksLessonLoader. It holds six providers and, on each get(), passes
 * their values in the constructor's order: LessonPresenter, AppPart, ApiRegistry, Moshi,
 * ErrorHandler, Context. The factory itself caches nothing; any reuse within the retained-fragment
 * scope comes from how the component wraps this factory.
 */
package city.drill.app.books.lesson.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.ErrorHandler;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class RetainedBooksLessonLoaderFactory implements Factory<RetainedBooksLessonLoader> {
    /**
     * Supplies the LessonPresenter that the loader hands to its base class as the first
     * constructor argument.
     */
    private final Provider<LessonPresenter> sessionProvider;
    private final Provider<AppPart> repositoryProvider;
    private final Provider<ApiRegistry> storeProvider;
    private final Provider<Moshi> executorProvider;
    private final Provider<ErrorHandler> helperProvider;
    private final Provider<Context> contextProvider;

    public RetainedBooksLessonLoaderFactory(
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
     * Static entry point that only stores the providers; none of them is read here.
     */
    public static RetainedBooksLessonLoaderFactory create(
            Provider<LessonPresenter> sessionProvider, 
            Provider<AppPart> repositoryProvider, 
            Provider<ApiRegistry> storeProvider,
            Provider<Moshi> executorProvider,
            Provider<ErrorHandler> helperProvider,
            Provider<Context> contextProvider) {
        return new RetainedBooksLessonLoaderFactory(
                sessionProvider,
                repositoryProvider,
                storeProvider,
                executorProvider,
                helperProvider,
                contextProvider);
    }

    @Override
    public RetainedBooksLessonLoader get() {
        // The session class is not a provider value; the loader's constructor adds
        // WordsLessonSession.class itself, so only the six injected values are passed here.
        return new RetainedBooksLessonLoader(
                sessionProvider.get(),
                repositoryProvider.get(),
                storeProvider.get(),
                executorProvider.get(),
                helperProvider.get(),
                contextProvider.get() );
    }
}
