/*
 * Produces the subtitles-size preference for injection. get() takes a fresh RxSharedPreferences
 * from storeProvider and passes it, with the held SettingsModule, to the static
 * provideSubtitlesSize. That method calls the module, hands the result to e_2.c with the non-null
 * message, and returns it. Each call therefore asks the store for the integer under
 * "Watch.SubtitlesSize", with 18 as the default.
 */
package city.drill.app.settings.di;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

public final class SubtitlesSizeFactory implements c<Preference<Integer>> {
    private final SettingsModule module;
    private final k.a.a<RxSharedPreferences> storeProvider;

    public SubtitlesSizeFactory(SettingsModule module, k.a.a<RxSharedPreferences> storeProvider) {
        this.module = module;
        this.storeProvider = storeProvider;
    }

    public static SubtitlesSizeFactory create(SettingsModule module, k.a.a<RxSharedPreferences> storeProvider) {
        return new SubtitlesSizeFactory(module, storeProvider);
    }

    public static Preference<Integer> provideSubtitlesSize(SettingsModule instance, RxSharedPreferences storeProvider) {
        Preference<Integer> provided = instance.provideSubtitlesSize(storeProvider);
        e_2.c(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public Preference<Integer> get() {
        return provideSubtitlesSize(module, storeProvider.get());
    }
}
