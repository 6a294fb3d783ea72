package city.drill.app.settings.watch;

import city.drill.app.watch.settings.loader.WatchSettingsStore;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;

import f.c.a.b.g_2;

import g.c.c;

import j.c.u;

/**
 * Thin factory that passes its three arguments straight to the presenter constructor.
 */
public final class WatchSettingsPresenterFactory implements c<WatchSettingsPresenter> {
    public static WatchSettingsPresenter create(u<GlobalSettings> settingsProvider,
                                                g_2<Integer> subtitlesSizeStore,
                                                WatchSettingsStore settings) {
        return new WatchSettingsPresenter(settingsProvider, subtitlesSizeStore, settings);
    }
}
