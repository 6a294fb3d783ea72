/*
 * Builds a new AuthorizationTokenViewModel on every get() call: it calls get() on each of its four
 * held objects and passes the results to the view model constructor in the order registry, Moshi,
 * KeyedCrypto, Context.
 */
package city.drill.app.auth.ui.viewmodel;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class AuthorizationTokenViewModel_Factory implements c<AuthorizationTokenViewModel> {
    /**
     * Kept for the factory's whole lifetime and queried again on every get().
     */
    private final a<ApiRegistry> repositoryProvider;
    private final a<Moshi> apiServiceProvider;
    private final a<KeyedCrypto> schedulerProvider;
    private final a<Context> contextProvider;

    public AuthorizationTokenViewModel_Factory(a<ApiRegistry> repositoryProvider, a<Moshi> apiServiceProvider, a<KeyedCrypto> schedulerProvider, a<Context> contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.schedulerProvider = schedulerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public AuthorizationTokenViewModel get() {
        return new AuthorizationTokenViewModel(repositoryProvider.get(), apiServiceProvider.get(), schedulerProvider.get(), contextProvider.get());
    }

    /**
     * Static form of the constructor; it only stores the four arguments, and nothing is fetched or
     * built until get() runs.
     */
    public static AuthorizationTokenViewModel_Factory create(a<ApiRegistry> repositoryProvider, a<Moshi> apiServiceProvider, a<KeyedCrypto> schedulerProvider, a<Context> contextProvider) {
        return new AuthorizationTokenViewModel_Factory(repositoryProvider, apiServiceProvider, schedulerProvider, contextProvider);
    }
}
