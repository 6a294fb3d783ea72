package city.drill.app.lesson.presenter3;

import p.p.f_2;

/**
 * Hands each Boolean to LessonPresenter and emits it unchanged.
 */
public final class BooleanDismissFunc implements f_2 {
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
