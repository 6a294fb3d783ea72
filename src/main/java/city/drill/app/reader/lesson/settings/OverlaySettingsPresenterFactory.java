/*
 * Builds OverlaySettingsPresenter objects for dependency injection from five providers, one per
 * constructor argument; create is a static equivalent of the constructor.
 */
package city.drill.app.reader.lesson.settings;

import android.content.Context;

import city.drill.app.actions.MessageType;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.books.main.data.api.content.BookSettings;
import city.drill.app.util.player.PlayerType;

import dagger.internal.Factory;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Observable;

import javax.inject.Provider;

final public class OverlaySettingsPresenterFactory implements Factory<OverlaySettingsPresenter> {
    /**
     * Supplies the preference holding the selected program key, which the presenter both reads and
     * writes.
     */
    private final Provider<Preference<MessageType>> learningProgramProvider;
    private final Provider<Preference<AppearanceTheme>> settingsCacheProvider;
    /**
     * Supplies the BookSettings stream, which the presenter reads with firstElement and
     * blockingFirst.
     */
    private final Provider<Observable<BookSettings>> settingsStreamProvider;
    private final Provider<Preference<PlayerType>> deviceInfoProvider;
    private final Provider<Context> contextProvider;

    public OverlaySettingsPresenterFactory(Provider<Preference<MessageType>> learningProgramProvider, Provider<Preference<AppearanceTheme>> settingsCacheProvider, Provider<Observable<BookSettings>> settingsStreamProvider, Provider<Preference<PlayerType>> deviceInfoProvider, Provider<Context> contextProvider) {
        this.learningProgramProvider = learningProgramProvider;
        this.settingsCacheProvider = settingsCacheProvider;
        this.settingsStreamProvider = settingsStreamProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.contextProvider = contextProvider;
    }

    public static OverlaySettingsPresenterFactory create(Provider<Preference<MessageType>> learningProgramProvider, Provider<Preference<AppearanceTheme>> settingsCacheProvider, Provider<Observable<BookSettings>> settingsStreamProvider, Provider<Preference<PlayerType>> deviceInfoProvider, Provider<Context> contextProvider) {
        return new OverlaySettingsPresenterFactory(learningProgramProvider, settingsCacheProvider, settingsStreamProvider, deviceInfoProvider, contextProvider);
    }

    @Override
    public OverlaySettingsPresenter get() {
        // Each get calls every provider once, in argument order, and returns a new presenter,
        // which registers its own handler object on the bus during construction.
        return new OverlaySettingsPresenter(learningProgramProvider.get(), settingsCacheProvider.get(), settingsStreamProvider.get(), deviceInfoProvider.get(), contextProvider.get());
    }
}
