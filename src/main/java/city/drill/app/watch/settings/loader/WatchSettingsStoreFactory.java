/*
 * Builds WatchSettingsStore instances from four held objects, one for each store constructor
 * argument.
 */
package city.drill.app.watch.settings.loader;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class WatchSettingsStoreFactory implements c<WatchSettingsStore> {
    /**
     * Despite its name, this field holds the source of the WatchSettingsDbLoader that becomes the
     * store's first constructor argument.
     */
    private final a<WatchSettingsDbLoader> schedulerProvider;
    private final a<Moshi> rxSchedulerProvider;
    private final a<KeyedCrypto> cryptoProvider;
    private final a<Context> contextProvider;

    public WatchSettingsStoreFactory(a<WatchSettingsDbLoader> schedulerProvider, a<Moshi> rxSchedulerProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
        this.schedulerProvider = schedulerProvider;
        this.rxSchedulerProvider = rxSchedulerProvider;
        this.cryptoProvider = cryptoProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public WatchSettingsStore get() {
        // Calls get() on each held field at the moment a store is requested and passes the results
        // in constructor order: loader, Moshi, crypto, context.
        return new WatchSettingsStore(this.schedulerProvider.get(), this.rxSchedulerProvider.get(), this.cryptoProvider.get(), this.contextProvider.get());
    }

    /**
     * Static shortcut that only wraps the constructor; it stores the four objects and calls get()
     * on none of them.
     */
    public static WatchSettingsStoreFactory create(a<WatchSettingsDbLoader> schedulerProvider, a<Moshi> rxSchedulerProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
        return new WatchSettingsStoreFactory(schedulerProvider, rxSchedulerProvider, cryptoProvider, contextProvider);
    }
}
