/*
 * Func1 singleton that casts its input to Boolean, logs it as "sink" through
 * LessonPresenter.logStep and returns it unchanged.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class BooleanSinkFunc implements Func1 {
    public static final BooleanSinkFunc INSTANCE = new BooleanSinkFunc();

    private BooleanSinkFunc() {
    }

    @Override
    public final Object call(Object value) {
        Boolean value1 = (Boolean) value;
        LessonPresenter.logStep("sink", value1);

        return value1;
    }
}
