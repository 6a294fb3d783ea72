/*
 * Creates GlobalLessonPresenter instances from four stored argument sources. The constructor and
 * create only keep the sources, and each get() call reads all four once to build a new presenter.
 */
package city.drill.app.lesson.presenter;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class GlobalLessonPresenterFactory implements c<GlobalLessonPresenter> {
    private final a<ApiRegistry> apiRegistryProvider;

    /**
     * Despite its name, this supplies the Moshi instance the presenter takes as its retrofit
     * parameter.
     */
    private final a<Moshi> schedulersProvider;

    private final a<KeyedCrypto> keyedCryptoProvider;

    private final a<Context> contextProvider;

    public GlobalLessonPresenterFactory(a<ApiRegistry> apiRegistryProvider,
                                        a<Moshi> schedulersProvider,
                                        a<KeyedCrypto> keyedCryptoProvider,
                                        a<Context> contextProvider) {
        this.apiRegistryProvider = apiRegistryProvider;
        this.schedulersProvider = schedulersProvider;
        this.keyedCryptoProvider = keyedCryptoProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static entry point equivalent to the constructor. No source is checked here, so a null
     * source only fails later, when get() dereferences it.
     */
    public static GlobalLessonPresenterFactory create(a<ApiRegistry> apiRegistryProvider,
                                                      a<Moshi> schedulersProvider,
                                                      a<KeyedCrypto> keyedCryptoProvider,
                                                      a<Context> contextProvider) {
        return new GlobalLessonPresenterFactory(apiRegistryProvider, schedulersProvider
                , keyedCryptoProvider, contextProvider);
    }

    @Override
    public GlobalLessonPresenter get() {
        // The arguments follow GlobalLessonPresenter's constructor order: registry, Moshi, crypto,
        // context.
        return new GlobalLessonPresenter(apiRegistryProvider.get(),
                schedulersProvider.get(),
                keyedCryptoProvider.get(),
                contextProvider.get());
    }
}
