/*
 * Dagger factory that builds BooksLessonApi. It holds one Provider for each constructor argument,
 * and each get() reads every provider and passes the values in the constructor's order: AppPart,
 * ApiRegistry, Moshi, ErrorHandler, Context. Nothing is cached here, so every get() returns a new
 * BooksLessonApi.
 */
package city.drill.app.books.lesson.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.util.ErrorHandler;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class BooksLessonApiFactory implements Factory<BooksLessonApi> {
    /**
     * Match each field to a constructor slot by its Provider type, not by its name; this one
     * supplies the AppPart.
     */
    private final Provider<AppPart> repositoryProvider;
    private final Provider<ApiRegistry> storeProvider;
    private final Provider<Moshi> executorProvider;
    private final Provider<ErrorHandler> helperProvider;
    private final Provider<Context> contextProvider;

    public BooksLessonApiFactory(
            Provider<AppPart> repositoryProvider, 
            Provider<ApiRegistry> storeProvider,
            Provider<Moshi> executorProvider,
            Provider<ErrorHandler> helperProvider,
            Provider<Context> contextProvider  ) {
        this.repositoryProvider = repositoryProvider;
        this.storeProvider = storeProvider;
        this.executorProvider = executorProvider;
        this.helperProvider = helperProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static entry point that only stores the providers; none of them is called until get().
     */
    public static BooksLessonApiFactory create(
            Provider<AppPart> repositoryProvider, 
            Provider<ApiRegistry> storeProvider,
            Provider<Moshi> executorProvider,
            Provider<ErrorHandler> helperProvider,
            Provider<Context> contextProvider) {
        return new BooksLessonApiFactory(
                repositoryProvider,
                storeProvider,
                executorProvider,
                helperProvider,
                contextProvider);
    }

    @Override
    public BooksLessonApi get() {
        // Each provider is asked anew on every call, so whether two instances share an ApiRegistry
        // or a Moshi depends on how those are bound.
        return new BooksLessonApi(
                repositoryProvider.get(),
                storeProvider.get(),
                executorProvider.get(),
                helperProvider.get(),
                contextProvider.get() );
    }
}
