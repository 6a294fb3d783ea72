package city.drill.app.lesson.presenter3;

import city.drill.app.util.Pair;

import p.p.g_2;

/**
 * Combines the timings pair with the colour value but emits only the pair, so a colour change
 * re-emits the latest pair.
 */
public final class TimerCombiner implements g_2 {
    public static final TimerCombiner INSTANCE = new TimerCombiner();

    private TimerCombiner() {
    }

    @Override
    public final Object a(Object obj, Object obj2) {
        Pair pair = (Pair) obj;
        LessonPresenter.logStep("timer", pair, (Integer) obj2);
        return pair;
    }
}
