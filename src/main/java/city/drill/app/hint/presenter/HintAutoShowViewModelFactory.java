/*
 * Builds HintAutoShowViewModel for injection from two sources, one for each counter preference.
 * Each get() reads both sources and constructs a new view model.
 */
package city.drill.app.hint.presenter;

import com.f2prateek.rx.preferences.Preference;

import g.c.c;

import k.a.a;

public final class HintAutoShowViewModelFactory implements c<HintAutoShowViewModel> {
    private final a<Preference<Integer>> expertModeCounterProvider;
    private final a<Preference<Integer>> typingInstructionsCounterProvider;

    public HintAutoShowViewModelFactory(a<Preference<Integer>> expertModeCounterProvider, a<Preference<Integer>> typingInstructionsCounterProvider) {
        this.expertModeCounterProvider = expertModeCounterProvider;
        this.typingInstructionsCounterProvider = typingInstructionsCounterProvider;
    }

    public static HintAutoShowViewModelFactory create(a<Preference<Integer>> expertModeCounterProvider, a<Preference<Integer>> typingInstructionsCounterProvider) {
        return new HintAutoShowViewModelFactory(expertModeCounterProvider, typingInstructionsCounterProvider);
    }

    @Override
    public HintAutoShowViewModel get() {
        // Argument order matters: the first source becomes expertModeCounter and the second
        // typingInstructionsCounter, matching the constructor's qualifier order. Swapping them
        // would swap which preference each group reads.
        return new HintAutoShowViewModel(this.expertModeCounterProvider.get(), this.typingInstructionsCounterProvider.get());
    }
}
