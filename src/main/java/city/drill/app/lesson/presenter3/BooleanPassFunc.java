/*
 * Func1 singleton that casts its input to Boolean, logs it as "pass" through
 * LessonPresenter.logStep and returns it unchanged.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class BooleanPassFunc implements Func1 {
    public static final BooleanPassFunc INSTANCE = new BooleanPassFunc();

    private BooleanPassFunc() {
    }

    @Override
    public final Object call(Object value) {
        Boolean value1 = (Boolean) value;
        LessonPresenter.logStep("pass", value1);

        return value1;
    }
}
