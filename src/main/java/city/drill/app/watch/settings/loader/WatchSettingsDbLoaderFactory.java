/*
 * Builds WatchSettingsDbLoader instances from four held objects, one for each loader constructor
 * argument.
 */
package city.drill.app.watch.settings.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class WatchSettingsDbLoaderFactory implements c<WatchSettingsDbLoader> {
    private final a<AppPart> appPartProvider;
    private final a<Moshi> schedulerProvider;
    private final a<KeyedCrypto> cryptoProvider;
    private final a<Context> contextProvider;

    public WatchSettingsDbLoaderFactory(a<AppPart> appPartProvider, a<Moshi> schedulerProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
        this.appPartProvider = appPartProvider;
        this.schedulerProvider = schedulerProvider;
        this.cryptoProvider = cryptoProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public WatchSettingsDbLoader get() {
        // Calls get() on each held field at the moment a loader is requested and passes the
        // results in constructor order: app part, Moshi, crypto, context.
        return new WatchSettingsDbLoader(this.appPartProvider.get(), this.schedulerProvider.get(), this.cryptoProvider.get(), this.contextProvider.get());
    }

    /**
     * Static shortcut that only wraps the constructor; it stores the four objects and calls get()
     * on none of them.
     */
    public static WatchSettingsDbLoaderFactory create(a<AppPart> appPartProvider, a<Moshi> schedulerProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
        return new WatchSettingsDbLoaderFactory(appPartProvider, schedulerProvider, cryptoProvider, contextProvider);
    }
}
