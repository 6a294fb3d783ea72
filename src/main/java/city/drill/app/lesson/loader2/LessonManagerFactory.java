/*
 * Builds RetainedLessonManager instances from five providers: app part, API registry, Moshi,
 * KeyedCrypto and Android Context. The constructor and the static create method only store the
 * providers, so no dependency is resolved until get is called.
 */
package city.drill.app.lesson.loader2;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

public final class LessonManagerFactory implements c<RetainedLessonManager> {
    private final k.a.a<AppPart> repositoryProvider;
    private final k.a.a<ApiRegistry> serviceFactoryProvider;
    private final k.a.a<Moshi> gsonProvider;
    private final k.a.a<KeyedCrypto> cryptoProvider;
    private final k.a.a<Context> contextProvider;

    public LessonManagerFactory(k.a.a<AppPart> repositoryProvider,
                                k.a.a<ApiRegistry> serviceFactoryProvider,
                                k.a.a<Moshi> gsonProvider, k.a.a<KeyedCrypto> cryptoProvider,
                                k.a.a<Context> contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.serviceFactoryProvider = serviceFactoryProvider;
        this.gsonProvider = gsonProvider;
        this.cryptoProvider = cryptoProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Same as the constructor; the argument order matches the parameter order of the
     * RetainedLessonManager constructor.
     */
    public static LessonManagerFactory create(k.a.a<AppPart> repositoryProvider,
                                              k.a.a<ApiRegistry> serviceFactoryProvider,
                                              k.a.a<Moshi> gsonProvider,
                                              k.a.a<KeyedCrypto> cryptoProvider,
                                              k.a.a<Context> contextProvider) {
        return new LessonManagerFactory(repositoryProvider, serviceFactoryProvider,
                gsonProvider, cryptoProvider, contextProvider);
    }

    /**
     * Each call asks every provider for a value and builds a new RetainedLessonManager, so whether
     * dependencies are shared between instances depends on the providers, not on this class.
     */
    @Override
    public RetainedLessonManager get() {
        return new RetainedLessonManager(repositoryProvider.get(), serviceFactoryProvider.get(),
                gsonProvider.get(), cryptoProvider.get(), contextProvider.get());
    }
}
