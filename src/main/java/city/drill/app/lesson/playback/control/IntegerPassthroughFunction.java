package city.drill.app.lesson.playback.control;

import j.c.n0.o_2;

/**
 * Runs applyValue for its side effect, then returns the captured value instead of the input.
 */
public final class IntegerPassthroughFunction implements o_2<Object, Integer> {
    public final Integer value;

    public IntegerPassthroughFunction(Integer value) {
        this.value = value;
    }

    @Override
    public final Integer b(Object o) throws Exception {
        LessonController.applyValue(value, o);
        return value;
    }
}
