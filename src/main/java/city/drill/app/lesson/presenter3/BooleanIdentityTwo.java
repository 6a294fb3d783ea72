/*
 * Casts each input to Boolean, logs it through LessonPresenter.logStep under tag identity2 and
 * returns it unchanged; INSTANCE is the single shared instance.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class BooleanIdentityTwo implements Func1 {
    public static final BooleanIdentityTwo INSTANCE = new BooleanIdentityTwo();

    private BooleanIdentityTwo() {
    }

    @Override
    public final Object call(Object result) {
        Boolean it = (Boolean) result;
        LessonPresenter.logStep("identity2", it);
        return it;
    }
}
