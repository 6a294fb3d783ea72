/*
 * Casts each input to Boolean, logs it through LessonPresenter.logStep under tag identity1 and
 * returns it unchanged; a non-Boolean input fails the cast.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class BooleanIdentityOne implements Func1 {
    public static final BooleanIdentityOne INSTANCE = new BooleanIdentityOne();

    private BooleanIdentityOne() {
    }

    @Override
    public final Object call(Object result) {
        Boolean it = (Boolean) result;
        LessonPresenter.logStep("identity1", it);
        return it;
    }
}
