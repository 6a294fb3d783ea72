/*
 * Builds ShellLessonManager instances from three stored sources for Moshi, KeyedCrypto and
 * Context, which are read only when get() is called.
 */
package city.drill.app.shell.lesson.manager;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class ShellLessonManagerFactory implements c<ShellLessonManager> {
    private final a<Moshi> alternativesProvider;

    private final a<KeyedCrypto> keyedCryptoProvider;

    private final a<Context> contextProvider;
    
    public ShellLessonManagerFactory(a<Moshi> alternativesProvider, a<KeyedCrypto> keyedCryptoProvider, a<Context> contextProvider) {
        this.alternativesProvider = alternativesProvider;
        this.keyedCryptoProvider = keyedCryptoProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Has the same effect as calling the constructor.
     */
    public static ShellLessonManagerFactory create(a<Moshi> alternativesProvider, a<KeyedCrypto> keyedCryptoProvider, a<Context> contextProvider) {

        return new ShellLessonManagerFactory(alternativesProvider, keyedCryptoProvider, contextProvider);
    }

    @Override
    public ShellLessonManager get() {
        // Every call returns a new ShellLessonManager. AppPart.SHELL and ShellState are fixed by
        // its constructor, so only these three values are supplied.
        return new ShellLessonManager(
                alternativesProvider.get(), keyedCryptoProvider.get(), contextProvider.get()
        );
    }
}
