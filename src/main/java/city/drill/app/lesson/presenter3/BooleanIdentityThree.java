/*
 * Takes three Boolean arguments, hands all three to LessonPresenter.logStep under tag identity3
 * and returns only the first; any non-Boolean argument fails its cast with ClassCastException.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func3;

public final class BooleanIdentityThree implements Func3 {
    public static final BooleanIdentityThree INSTANCE = new BooleanIdentityThree();

    private BooleanIdentityThree() {
    }

    @Override
    public final Object call(Object result1, Object result2, Object result4) {
        Boolean result1IsVisible = (Boolean) result1;
        LessonPresenter.logStep("identity3", result1IsVisible, (Boolean) result2, (Boolean) result4);
        return result1IsVisible;
    }
}
