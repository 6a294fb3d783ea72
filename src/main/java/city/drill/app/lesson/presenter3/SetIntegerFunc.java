/*
 * Func1 that casts its input to Boolean, logs it with the stored Integer as "integerValue", and
 * returns that stored Integer.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class SetIntegerFunc implements Func1 {
    public final Integer value;

    public SetIntegerFunc(Integer value) {
        this.value = value;
    }

    @Override
    public final Object call(Object value) {
        Integer value1 = this.value;

        LessonPresenter.logStep("integerValue", value1, (Boolean) value);

        return value1;
    }
}
