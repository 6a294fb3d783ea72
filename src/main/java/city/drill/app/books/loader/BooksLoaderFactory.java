/*
 * Dagger factory for BooksLoader, the class that sends books lesson results. It holds six
 * providers and, on each get(), passes their values in the constructor's order: LessonPresenter,
 * AppPart, ApiRegistry, Moshi, ErrorHandler, Context. Every call returns a new BooksLoader because
 * nothing is cached here.
 */
package city.drill.app.books.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.ErrorHandler;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class BooksLoaderFactory implements Factory<BooksLoader> {
    /**
     * Supplies the LessonPresenter that BooksLoader asks for the current task and, when there is
     * one, uses to complete the lesson.
     */
    private final Provider<LessonPresenter> sessionProvider;
    /**
     * The AppPart supplied here is stored as the loader's resultStore and passed to both
     * getLessonTask and completeLesson.
     */
    private final Provider<AppPart> repositoryProvider;
    private final Provider<ApiRegistry> storeProvider;
    private final Provider<Moshi> executorProvider;
    private final Provider<ErrorHandler> helperProvider;
    private final Provider<Context> contextProvider;

    public BooksLoaderFactory(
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
     * Only wraps the providers; no dependency is built until get().
     */
    public static BooksLoaderFactory create(
            Provider<LessonPresenter> sessionProvider, 
            Provider<AppPart> repositoryProvider, 
            Provider<ApiRegistry> storeProvider,
            Provider<Moshi> executorProvider,
            Provider<ErrorHandler> helperProvider,
            Provider<Context> contextProvider) {
        return new BooksLoaderFactory(
                sessionProvider,
                repositoryProvider,
                storeProvider,
                executorProvider,
                helperProvider,
                contextProvider);
    }

    @Override
    public BooksLoader get() {
        // Providers are read once per call in constructor order, so a new BooksLoader gets
        // whatever each binding yields at that moment.
        return new BooksLoader(
                sessionProvider.get(),
                repositoryProvider.get(),
                storeProvider.get(),
                executorProvider.get(),
                helperProvider.get(),
                contextProvider.get() );
    }
}
