/*
 * Dagger factory for BooksLessonLoader, which also needs the LessonPresenter, so it holds six
 * providers instead of five. Each get() draws every dependency and passes them in the
 * constructor's order: LessonPresenter, AppPart, ApiRegistry, Moshi, ErrorHandler, Context. The
 * result is a new loader on every call because this factory keeps no instance.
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

public final class BooksLessonLoaderFactory implements Factory<BooksLessonLoader> {
    /**
     * Supplies the LessonPresenter that the loader asks for the current task before it chooses
     * between the task's lesson and the part's own lesson.
     */
    private final Provider<LessonPresenter> sessionProvider;
    private final Provider<AppPart> repositoryProvider;
    private final Provider<ApiRegistry> storeProvider;
    private final Provider<Moshi> executorProvider;
    private final Provider<ErrorHandler> helperProvider;
    private final Provider<Context> contextProvider;

    public BooksLessonLoaderFactory(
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
     * Only wraps the providers; no dependency is built until get() is called.
     */
    public static BooksLessonLoaderFactory create(
            Provider<LessonPresenter> sessionProvider, 
            Provider<AppPart> repositoryProvider, 
            Provider<ApiRegistry> storeProvider,
            Provider<Moshi> executorProvider,
            Provider<ErrorHandler> helperProvider,
            Provider<Context> contextProvider) {
        return new BooksLessonLoaderFactory(
                sessionProvider,
                repositoryProvider,
                storeProvider,
                executorProvider,
                helperProvider,
                contextProvider);
    }

    @Override
    public BooksLessonLoader get() {
        // The AppPart from repositoryProvider becomes the loader's lessonType, which it passes to
        // both getLessonTask and getNextLessonTask. A different AppPart therefore routes every
        // lookup to another part.
        return new BooksLessonLoader(
                sessionProvider.get(),
                repositoryProvider.get(),
                storeProvider.get(),
                executorProvider.get(),
                helperProvider.get(),
                contextProvider.get() );
    }
}
