/*
 * The same three-Boolean step as an RxJava 2 Function3: apply logs all three arguments under tag
 * identity3b and returns the first, and its throws Exception clause lets a failure go to the
 * stream's error path.
 */
package city.drill.app.lesson.presenter3;

import io.reactivex.functions.Function3;

public final class BooleanIdentityThrowingThree implements Function3 {
    public static final BooleanIdentityThrowingThree INSTANCE = new BooleanIdentityThrowingThree();

    private BooleanIdentityThrowingThree() {
    }

    @Override
    public final Object apply(Object result1, Object result2, Object result4) throws Exception {
        Boolean result1IsVisible = (Boolean) result1;
        LessonPresenter.logStep("identity3b", result1IsVisible, (Boolean) result2, (Boolean) result4);
        return result1IsVisible;
    }
}
