/*
 * Func2 singleton that LessonTimerPresenter uses as its combineLatest combiner. It logs the
 * timings Pair and the Integer colour under "timer", then returns the Pair and drops the colour.
 */
package city.drill.app.lesson.presenter3;

import city.drill.app.util.Pair;

import rx.functions.Func2;

public final class TimerCombiner implements Func2 {
    public static final TimerCombiner INSTANCE = new TimerCombiner();

    private TimerCombiner() {
    }

    @Override
    public final Object call(Object obj, Object obj2) {
        Pair pair = (Pair) obj;
        LessonPresenter.logStep("timer", pair, (Integer) obj2);
        return pair;
    }
}
