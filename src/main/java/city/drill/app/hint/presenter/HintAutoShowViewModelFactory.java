package city.drill.app.hint.presenter;

import f.c.a.a.f_2;

import g.c.c;

import k.a.a;

/**
 * Builds the view model from two counter providers; get() returns a new instance each call, and
 * scoping is left to the caller.
 */
public final class HintAutoShowViewModelFactory implements c<HintAutoShowViewModel> {
    private final a<f_2<Integer>> expertModeCounterProvider;
    private final a<f_2<Integer>> typingInstructionsCounterProvider;

    public HintAutoShowViewModelFactory(a<f_2<Integer>> expertModeCounterProvider, a<f_2<Integer>> typingInstructionsCounterProvider) {
        this.expertModeCounterProvider = expertModeCounterProvider;
        this.typingInstructionsCounterProvider = typingInstructionsCounterProvider;
    }

    public static HintAutoShowViewModelFactory create(a<f_2<Integer>> expertModeCounterProvider, a<f_2<Integer>> typingInstructionsCounterProvider) {
        return new HintAutoShowViewModelFactory(expertModeCounterProvider, typingInstructionsCounterProvider);
    }

    @Override
    public HintAutoShowViewModel get() {
        // Each counter is fetched from its provider at construction time, in the same order as the
        // constructor parameters.
        return new HintAutoShowViewModel(this.expertModeCounterProvider.get(), this.typingInstructionsCounterProvider.get());
    }
}
