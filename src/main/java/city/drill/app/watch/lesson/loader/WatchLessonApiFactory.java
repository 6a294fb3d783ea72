/*
 * Dagger factory for WatchLessonApi. It holds five providers and, on each get(), passes their
 * values in the constructor's order: AppPart, ApiRegistry, Moshi, ErrorHandler, Context. No
 * instance is cached, so every call returns a new WatchLessonApi.
 */
package city.drill.app.watch.lesson.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.util.ErrorHandler;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class WatchLessonApiFactory implements Factory<WatchLessonApi> {
    /**
     * Match fields to constructor slots by Provider type, not by name; this one supplies the
     * AppPart.
     */
    private final Provider<AppPart> repositoryProvider;
    private final Provider<ApiRegistry> storeProvider;
    private final Provider<Moshi> executorProvider;
    private final Provider<ErrorHandler> helperProvider;
    private final Provider<Context> contextProvider;

    public WatchLessonApiFactory(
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
     * Only stores the providers; none is called here.
     */
    public static WatchLessonApiFactory create(
            Provider<AppPart> repositoryProvider, 
            Provider<ApiRegistry> storeProvider,
            Provider<Moshi> executorProvider,
            Provider<ErrorHandler> helperProvider,
            Provider<Context> contextProvider) {
        return new WatchLessonApiFactory(
                repositoryProvider,
                storeProvider,
                executorProvider,
                helperProvider,
                contextProvider);
    }

    @Override
    public WatchLessonApi get() {
        // Each provider is read anew per call, so sharing of ApiRegistry or Moshi between
        // instances depends on their bindings.
        return new WatchLessonApi(
                repositoryProvider.get(),
                storeProvider.get(),
                executorProvider.get(),
                helperProvider.get(),
                contextProvider.get() );
    }
}
