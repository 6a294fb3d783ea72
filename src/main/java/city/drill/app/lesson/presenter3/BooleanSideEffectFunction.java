/*
 * Passes each Boolean through unchanged after handing it to LessonPresenter.logStep under the
 * label "sideEffect"; one shared stateless instance serves all callers.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class BooleanSideEffectFunction implements Func1<Boolean, Boolean> {
    public static final BooleanSideEffectFunction INSTANCE = new BooleanSideEffectFunction();

    private BooleanSideEffectFunction() {
    }

    @Override public final Boolean call(Boolean sw) {
        LessonPresenter.logStep("sideEffect", sw);
        return sw;
    }
}
