/*
 * Builds DefaultDictionaryFileLocator instances from three held a handles. The constructor and
 * create() only store the handles. Each get() call reads all three through their get() and
 * constructs a new locator, so the arguments are fetched at that moment and one factory can yield
 * several distinct locators.
 */
package city.drill.app.dictionary.files;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class DefaultDictionaryFileLocatorFactory implements c<DefaultDictionaryFileLocator> {
    private final a<Moshi> dataProvider;
    private final a<KeyedCrypto> utilsProvider;
    private final a<Context> contextProvider;

    public DefaultDictionaryFileLocatorFactory(a<Moshi> dataProvider,
                                               a<KeyedCrypto> utilsProvider,
                                               a<Context> contextProvider) {
        this.dataProvider = dataProvider;
        this.utilsProvider = utilsProvider;
        this.contextProvider = contextProvider;
    }

    public static DefaultDictionaryFileLocatorFactory create(a<Moshi> dataProvider,
                                                             a<KeyedCrypto> utilsProvider, a<Context> contextProvider) {

        return new DefaultDictionaryFileLocatorFactory(dataProvider, utilsProvider, contextProvider);
    }

    /**
     * No caching happens here: two calls return two different objects.
     */
    @Override
    public DefaultDictionaryFileLocator get() {
        return new DefaultDictionaryFileLocator(dataProvider.get(), utilsProvider.get(), contextProvider.get());
    }
}
