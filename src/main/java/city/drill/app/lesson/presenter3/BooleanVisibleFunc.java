/*
 * Stateless Func1 singleton that casts each value to Boolean, passes it to LessonPresenter.logStep
 * under the label "visible" and returns it unchanged.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class BooleanVisibleFunc implements Func1 {
    public static final BooleanVisibleFunc INSTANCE = new BooleanVisibleFunc();

    private BooleanVisibleFunc() {
    }

    @Override
    public final Object call(Object obj) {
        Boolean bool = (Boolean) obj;
        LessonPresenter.logStep("visible", bool);
        return bool;
    }
}
