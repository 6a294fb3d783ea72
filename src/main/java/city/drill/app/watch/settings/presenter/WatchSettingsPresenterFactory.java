package city.drill.app.watch.settings.presenter;

import city.drill.app.watch.settings.loader.WatchSettingsStore;

import g.c.c;

public final class WatchSettingsPresenterFactory implements c<WatchSettingsPresenter> {
    /**
     * Creates a new presenter on every call.
     */
    public static WatchSettingsPresenter create(final String parentId, final WatchSettingsStore settingsStore) {
        return new WatchSettingsPresenter(parentId, settingsStore);
    }
}
