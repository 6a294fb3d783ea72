package city.drill.app.settings.di;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

import g.c.c;
import g.c.e_2;

/**
 * Provider for the subtitle size preference, created anew by the module on each get().
 */
public final class SubtitlesSizeFactory implements c<g_2<Integer>> {
    private final SettingsModule module;
    private final k.a.a<i_2> storeProvider;

    public SubtitlesSizeFactory(SettingsModule module, k.a.a<i_2> storeProvider) {
        this.module = module;
        this.storeProvider = storeProvider;
    }

    public static SubtitlesSizeFactory create(SettingsModule module, k.a.a<i_2> storeProvider) {
        return new SubtitlesSizeFactory(module, storeProvider);
    }

    public static g_2<Integer> provideSubtitlesSize(SettingsModule instance, i_2 storeProvider) {
        g_2<Integer> provided = instance.provideSubtitlesSize(storeProvider);
        // Rejects a null result straight away, so consumers never receive a missing preference.
        e_2.c(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public g_2<Integer> get() {
        return provideSubtitlesSize(module, storeProvider.get());
    }
}
