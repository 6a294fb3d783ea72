/*
 * Stateless Func1 singleton that casts each value to Boolean, passes it to LessonPresenter.logStep
 * under the label "sync" and returns it.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class BooleanSyncFunc implements Func1 {
    public static final BooleanSyncFunc INSTANCE = new BooleanSyncFunc();

    private BooleanSyncFunc() {
    }

    @Override
    public final Object call(Object obj) {
        Boolean bool = (Boolean) obj;
        LessonPresenter.logStep("sync", bool);
        return bool;
    }
}
