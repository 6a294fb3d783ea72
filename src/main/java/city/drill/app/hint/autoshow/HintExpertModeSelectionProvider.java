/*
 * Makes HintAutoShowModule's expert-mode counter available through get(). Each call takes
 * RxSharedPreferences from preferencesProvider, asks the module for the preference, and passes the
 * result to e_2.c with a message about returning null before handing it back.
 */
package city.drill.app.hint.autoshow;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class HintExpertModeSelectionProvider implements c<Preference<Integer>> {
    private final HintAutoShowModule module;
    private final a<RxSharedPreferences> preferencesProvider;

    public HintExpertModeSelectionProvider(HintAutoShowModule hintAutoShowModule, a<RxSharedPreferences> preferencesProvider) {
        this.module = hintAutoShowModule;
        this.preferencesProvider = preferencesProvider;
    }

    public static HintExpertModeSelectionProvider create(HintAutoShowModule hintAutoShowModule, a<RxSharedPreferences> preferencesProvider) {
        return new HintExpertModeSelectionProvider(hintAutoShowModule, preferencesProvider);
    }

    /**
     * Static, so a caller holding a module and preferences can build the preference without an
     * instance of this class.
     */
    public static Preference<Integer> provideHintExpertModeSelection(HintAutoShowModule hintAutoShowModule, RxSharedPreferences preferences) {
        Preference<Integer> preference = hintAutoShowModule.provideHintExpertModeSelection(preferences);
        e_2.c(preference, "Cannot return null from a non-@Nullable @Provides method");
        return preference;
    }

    @Override
    public Preference<Integer> get() {
        // Calls preferencesProvider.get() on every call instead of keeping the first result.
        return provideHintExpertModeSelection(this.module, this.preferencesProvider.get());
    }
}
