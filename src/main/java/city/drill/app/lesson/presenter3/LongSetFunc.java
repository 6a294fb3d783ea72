/*
 * Func1 that casts its input to Long, logs it with the stored value as "longValue", and returns
 * the stored value.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class LongSetFunc implements Func1 {
    public final Object value;

    public LongSetFunc(Object value) {
        this.value = value;
    }

    @Override
    public final Object call(Object value) {
        Object value1 = this.value;

        LessonPresenter.logStep("longValue", value1, (Long) value);

        return value1;
    }
}
