/*
 * Builds a WatchSettingsPresenter on each get(). It reads the settings stream, the subtitles-size
 * preference and the WatchSettingsStore from its three fields at call time and passes them to the
 * static create, which calls the package-private constructor. The constructor binds every setting
 * to the Observable it receives, so each presenter follows the stream obtained for it here. The
 * preference parameter carries no qualifier here, while the constructor's parameter is marked
 * @SubtitlesSize, so whatever fills subtitlesSizeStoreProvider must supply that preference.
 */
package city.drill.app.settings.watch;

import city.drill.app.watch.settings.loader.WatchSettingsStore;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;

import com.f2prateek.rx.preferences2.Preference;

import g.c.c;

import io.reactivex.Observable;

public final class WatchSettingsPresenterFactory implements c<WatchSettingsPresenter> {
    private final k.a.a<Observable<GlobalSettings>> settingsProvider;
    private final k.a.a<Preference<Integer>> subtitlesSizeStoreProvider;
    private final k.a.a<WatchSettingsStore> settingsStoreProvider;

    public WatchSettingsPresenterFactory(k.a.a<Observable<GlobalSettings>> settingsProvider, k.a.a<Preference<Integer>> subtitlesSizeStoreProvider,
                                         k.a.a<WatchSettingsStore> settingsStoreProvider) {
        this.settingsProvider = settingsProvider;
        this.subtitlesSizeStoreProvider = subtitlesSizeStoreProvider;
        this.settingsStoreProvider = settingsStoreProvider;
    }

    @Override
    public WatchSettingsPresenter get() {
        // Argument order matches the constructor: stream, size preference, then store.
        return create(settingsProvider.get(), subtitlesSizeStoreProvider.get(), settingsStoreProvider.get());
    }

    public static WatchSettingsPresenter create(Observable<GlobalSettings> settingsProvider,
                                                Preference<Integer> subtitlesSizeStore,
                                                WatchSettingsStore settings) {
        return new WatchSettingsPresenter(settingsProvider, subtitlesSizeStore, settings);
    }
}
