/*
 * Stateless Func1 singleton that casts each value to Boolean, hands it to
 * LessonPresenter.onResetFlag and returns it unchanged.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class BooleanResetFunc implements Func1 {
    public static final BooleanResetFunc INSTANCE = new BooleanResetFunc();

    private BooleanResetFunc() {
    }

    @Override
    public final Object call(Object obj) {
        Boolean bool = (Boolean) obj;
        LessonPresenter.onResetFlag(bool);
        return bool;
    }
}
