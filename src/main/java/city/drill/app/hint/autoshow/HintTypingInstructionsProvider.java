package city.drill.app.hint.autoshow;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Supplies the typing-instructions counter by delegating to the module, with the preferences store
 * resolved at each get().
 */
public final class HintTypingInstructionsProvider implements c<f_2<Integer>> {
    private final HintAutoShowModule module;
    private final a<g_2> preferencesProvider;

    public HintTypingInstructionsProvider(HintAutoShowModule hintAutoShowModule, a<g_2> preferencesProvider) {
        this.module = hintAutoShowModule;
        this.preferencesProvider = preferencesProvider;
    }

    public static HintTypingInstructionsProvider create(HintAutoShowModule hintAutoShowModule, a<g_2> preferencesProvider) {
        return new HintTypingInstructionsProvider(hintAutoShowModule, preferencesProvider);
    }

    public static f_2<Integer> provideHintTypingInstructions(HintAutoShowModule hintAutoShowModule, g_2 preferences) {
        f_2<Integer> preference = hintAutoShowModule.provideHintTypingInstructions(preferences);
        // Fails fast if the module returns null, since the counter is injected as non-null.
        e_2.c(preference, "Cannot return null from a non-@Nullable @Provides method");
        return preference;
    }

    @Override
    public f_2<Integer> get() {
        return provideHintTypingInstructions(this.module, this.preferencesProvider.get());
    }
}
