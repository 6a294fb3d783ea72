package city.drill.app.lesson.presenter3;

import p.p.f_2;

/**
 * Returns its argument unchanged, so the presenter call runs as a side effect inside a chain.
 */
public final class BooleanSideEffectFunction implements f_2<Boolean, Boolean> {
    public static final BooleanSideEffectFunction INSTANCE = new BooleanSideEffectFunction();

    private BooleanSideEffectFunction() {
    }

    @Override public final Boolean call(Boolean sw) {
        LessonPresenter.logStep("sideEffect", sw);
        return sw;
    }
}
