/*
 * Supplies the two persisted integer counters that limit automatic hint groups, each an
 * RxSharedPreferences integer at application scope, tagged with its qualifier annotation so
 * injection can tell them apart.
 */
package city.drill.app.hint.autoshow;

import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.lesson.hint.di.qualifiers.HintExpertModeSelection;
import city.drill.app.lesson.hint.di.qualifiers.HintTypingInstructions;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

public class HintAutoShowModule {
    @ApplicationScope
    @HintExpertModeSelection
    Preference<Integer> provideHintExpertModeSelection(RxSharedPreferences preferences) {
        // The key is the annotation's simple name plus "AutoShow", here
        // "HintExpertModeSelectionAutoShow", and an unset value reads as 1, the lowest count the
        // view model's limit check accepts.
        return preferences.getInteger(HintExpertModeSelection.class.getSimpleName() + "AutoShow", 1);
    }

    @ApplicationScope
    @HintTypingInstructions
    Preference<Integer> provideHintTypingInstructions(RxSharedPreferences preferences) {
        return preferences.getInteger(HintTypingInstructions.class.getSimpleName() + "AutoShow", 1);
    }
}
