/*
 * Creates WatchSettingsPresenter instances from a parent id and a WatchSettingsStore, reaching the
 * presenter's package-private constructor from within the same package.
 */
package city.drill.app.watch.settings.presenter;

import city.drill.app.watch.settings.loader.WatchSettingsStore;

import g.c.c;

public final class WatchSettingsPresenterFactory implements c<WatchSettingsPresenter> {
    private final k.a.a<String> parentIdProvider;
    private final k.a.a<WatchSettingsStore> settingsStoreProvider;

    public WatchSettingsPresenterFactory(k.a.a<String> parentIdProvider, k.a.a<WatchSettingsStore> settingsStoreProvider) {
        this.parentIdProvider = parentIdProvider;
        this.settingsStoreProvider = settingsStoreProvider;
    }

    @Override
    public WatchSettingsPresenter get() {
        // Reads both held values and delegates to the static create, so both paths build the
        // presenter the same way.
        return create(parentIdProvider.get(), settingsStoreProvider.get());
    }

    /**
     * Unlike the loader factories, this static create returns the presenter itself rather than a
     * factory.
     */
    public static WatchSettingsPresenter create(final String parentId, final WatchSettingsStore settingsStore) {
        return new WatchSettingsPresenter(parentId, settingsStore);
    }
}
