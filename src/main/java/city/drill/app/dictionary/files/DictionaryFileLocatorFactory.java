/*
 * Creates a new DictionaryFileLocator on each get() call from the current values of three stored a
 * handles; create() and the constructor only keep those handles, so nothing is read until get().
 */
package city.drill.app.dictionary.files;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class DictionaryFileLocatorFactory implements c<DictionaryFileLocator> {
    private final a<Moshi> dataProvider;
    private final a<KeyedCrypto> utilsProvider;
    private final a<Context> contextProvider;

    public DictionaryFileLocatorFactory(a<Moshi> dataProvider, a<KeyedCrypto> utilsProvider, a<Context> contextProvider) {
        this.dataProvider = dataProvider;
        this.utilsProvider = utilsProvider;
        this.contextProvider = contextProvider;
    }

    public static DictionaryFileLocatorFactory create(a<Moshi> dataProvider, a<KeyedCrypto> utilsProvider, a<Context> contextProvider) {
        return new DictionaryFileLocatorFactory(dataProvider, utilsProvider, contextProvider);
    }

    /**
     * Every call constructs a fresh locator; repeated calls share no instance.
     */
    @Override
    public DictionaryFileLocator get() {
        return new DictionaryFileLocator(dataProvider.get(), utilsProvider.get(), contextProvider.get());
    }
}
