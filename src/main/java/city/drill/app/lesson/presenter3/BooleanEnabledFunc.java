/*
 * Stateless Func1 singleton that casts each value to Boolean, passes it to LessonPresenter.logStep
 * under the label "enabled" and returns it unchanged.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class BooleanEnabledFunc implements Func1 {
    public static final BooleanEnabledFunc INSTANCE = new BooleanEnabledFunc();

    private BooleanEnabledFunc() {
    }

    @Override
    public final Object call(Object obj) {
        Boolean bool = (Boolean) obj;
        LessonPresenter.logStep("enabled", bool);
        return bool;
    }
}
