/*
 * Dagger factory for RetainedParentLessonLoader. It holds a String provider for the parent id in
 * place of the ApiRegistry provider the other loader factories have. Each get() reads all six
 * providers and passes them in the constructor's order, and the factory keeps no instance of its
 * own, so reuse within the scope comes from how the component wraps it.
 */
package city.drill.app.lesson.parent.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.ErrorHandler;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class RetainedParentLessonLoaderFactory implements Factory<RetainedParentLessonLoader> {
    private final Provider<LessonPresenter> sessionProvider;
    private final Provider<AppPart> repositoryProvider;
    private final Provider<String> parentIdProvider;
    private final Provider<Moshi> executorProvider;
    private final Provider<ErrorHandler> helperProvider;
    private final Provider<Context> contextProvider;

    public RetainedParentLessonLoaderFactory(
            Provider<LessonPresenter> sessionProvider, 
            Provider<AppPart> repositoryProvider, 
            Provider<String> parentIdProvider, 
            Provider<Moshi> executorProvider,
            Provider<ErrorHandler> helperProvider,
            Provider<Context> contextProvider  ) {
        this.sessionProvider = sessionProvider;
        this.repositoryProvider = repositoryProvider;
        this.parentIdProvider = parentIdProvider;
        this.executorProvider = executorProvider;
        this.helperProvider = helperProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Only stores the providers; none is called here.
     */
    public static RetainedParentLessonLoaderFactory create(
            Provider<LessonPresenter> sessionProvider, 
            Provider<AppPart> repositoryProvider, 
            Provider<String> parentIdProvider, 
            Provider<Moshi> executorProvider,
            Provider<ErrorHandler> helperProvider,
            Provider<Context> contextProvider) {
        return new RetainedParentLessonLoaderFactory(
                sessionProvider,
                repositoryProvider,
                parentIdProvider,
                executorProvider,
                helperProvider,
                contextProvider);
    }

    /**
     * Each call builds a new RetainedParentLessonLoader from fresh provider reads.
     */
    @Override
    public RetainedParentLessonLoader get() {
        // Order matches the constructor; parentId is third, between AppPart and the Moshi dependency.
        return new RetainedParentLessonLoader(
                sessionProvider.get(),
                repositoryProvider.get(),
                parentIdProvider.get(),
                executorProvider.get(),
                helperProvider.get(),
                contextProvider.get() );
    }
}
