/*
 * Stateless Func1 singleton that casts each value to Boolean, passes it to LessonPresenter.logStep
 * under the label "dismiss" and returns it unchanged.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class BooleanDismissFunc implements Func1 {
    public static final BooleanDismissFunc INSTANCE = new BooleanDismissFunc();

    private BooleanDismissFunc() {
    }

    @Override
    public final Object call(Object obj) {
        Boolean bool = (Boolean) obj;
        LessonPresenter.logStep("dismiss", bool);
        return bool;
    }
}
