/*
 * Creates NextLessonPresenter instances from five stored argument sources. The constructor and
 * create only keep the sources, and each get() call reads every source once and passes the values
 * to a new presenter.
 */
package city.drill.app.lesson.presenter;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class NextLessonPresenterFactory implements c<NextLessonPresenter> {

    /**
     * Supplies the AppPart passed as the presenter's dataRepository.
     */
    private final a<AppPart> appPartProvider;

    /**
     * Supplies the ApiRegistry, the second constructor argument.
     */
    private final a<ApiRegistry> apiRegistryProvider;

    /**
     * Despite the name, supplies the Moshi instance the presenter takes as retrofit.
     */
    private final a<Moshi> schedulersProvider;

    /**
     * Supplies the KeyedCrypto the presenter takes as compare.
     */
    private final a<KeyedCrypto> keyedCryptoProvider;

    private final a<Context> contextProvider;

    public NextLessonPresenterFactory(a<AppPart> appPartProvider,
                                      a<ApiRegistry> apiRegistryProvider,
                                      a<Moshi> schedulersProvider,
                                      a<KeyedCrypto> keyedCryptoProvider,
                                      a<Context> contextProvider) {
        this.appPartProvider = appPartProvider;
        this.apiRegistryProvider = apiRegistryProvider;
        this.schedulersProvider = schedulersProvider;
        this.keyedCryptoProvider = keyedCryptoProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static equivalent of the constructor. A new factory is returned on each call, and no
     * argument is checked.
     */
    public static NextLessonPresenterFactory create(a<AppPart> appPartProvider,
                                                    a<ApiRegistry> apiRegistryProvider,
                                                    a<Moshi> schedulersProvider,
                                                    a<KeyedCrypto> keyedCryptoProvider,
                                                    a<Context> contextProvider) {
        return new NextLessonPresenterFactory(appPartProvider,
                apiRegistryProvider,
                schedulersProvider,
                keyedCryptoProvider,
                contextProvider);
    }

    @Override
    public NextLessonPresenter get() {
        // The arguments follow NextLessonPresenter's constructor order: AppPart, registry, Moshi,
        // crypto, context.
        return new NextLessonPresenter(appPartProvider.get(),
                apiRegistryProvider.get(),
                schedulersProvider.get(),
                keyedCryptoProvider.get(),
                contextProvider.get());
    }
}
