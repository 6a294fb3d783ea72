package city.drill.app.hint.autoshow;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Supplies the expert-mode counter by delegating to the module, with the preferences store
 * resolved at each get().
 */
public final class HintExpertModeSelectionProvider implements c<f_2<Integer>> {
    private final HintAutoShowModule module;
    private final a<g_2> preferencesProvider;

    public HintExpertModeSelectionProvider(HintAutoShowModule hintAutoShowModule, a<g_2> preferencesProvider) {
        this.module = hintAutoShowModule;
        this.preferencesProvider = preferencesProvider;
    }

    public static HintExpertModeSelectionProvider create(HintAutoShowModule hintAutoShowModule, a<g_2> preferencesProvider) {
        return new HintExpertModeSelectionProvider(hintAutoShowModule, preferencesProvider);
    }

    public static f_2<Integer> provideHintExpertModeSelection(HintAutoShowModule hintAutoShowModule, g_2 preferences) {
        f_2<Integer> preference = hintAutoShowModule.provideHintExpertModeSelection(preferences);
        // Fails fast if the module returns null, since the counter is injected as non-null.
        e_2.c(preference, "Cannot return null from a non-@Nullable @Provides method");
        return preference;
    }

    @Override
    public f_2<Integer> get() {
        return provideHintExpertModeSelection(this.module, this.preferencesProvider.get());
    }
}
