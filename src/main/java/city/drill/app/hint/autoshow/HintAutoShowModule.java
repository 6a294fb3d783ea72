package city.drill.app.hint.autoshow;

import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.lesson.hint.di.qualifiers.HintExpertModeSelection;
import city.drill.app.lesson.hint.di.qualifiers.HintTypingInstructions;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

/**
 * Persists each group's auto-show count under the qualifier's simple class name plus "AutoShow",
 * starting at 1, so auto-show is allowed at first.
 */
public class HintAutoShowModule {
    @ApplicationScope
    @HintExpertModeSelection
    f_2<Integer> provideHintExpertModeSelection(g_2 preferences) {
        return preferences.e(HintExpertModeSelection.class.getSimpleName() + "AutoShow", 1);
    }

    @ApplicationScope
    @HintTypingInstructions
    f_2<Integer> provideHintTypingInstructions(g_2 preferences) {
        return preferences.e(HintTypingInstructions.class.getSimpleName() + "AutoShow", 1);
    }
}
