/*
 * Casts each input to Boolean, logs it through LessonPresenter.logStep under tag identity4 and
 * returns it unchanged; INSTANCE is shared because nothing is stored.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class BooleanIdentityFour implements Func1 {
    public static final BooleanIdentityFour INSTANCE = new BooleanIdentityFour();

    private BooleanIdentityFour() {
    }

    @Override
    public final Object call(Object result) {
        Boolean it = (Boolean) result;
        LessonPresenter.logStep("identity4", it);
        return it;
    }
}
