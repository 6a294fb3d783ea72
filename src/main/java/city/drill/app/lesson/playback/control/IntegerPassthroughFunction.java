/*
 * An RxJava mapping step that passes each incoming item with the stored value to
 * LessonController.applyValue, then emits that stored value unchanged.
 */
package city.drill.app.lesson.playback.control;

import io.reactivex.functions.Function;

public final class IntegerPassthroughFunction implements Function<Object, Integer> {
    public final Integer value;

    public IntegerPassthroughFunction(Integer value) {
        this.value = value;
    }

    @Override
    public final Integer apply(Object o) throws Exception {
        LessonController.applyValue(value, o);
        return value;
    }
}
