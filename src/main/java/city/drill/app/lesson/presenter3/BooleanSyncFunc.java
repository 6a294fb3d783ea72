package city.drill.app.lesson.presenter3;

import p.p.f_2;

/**
 * Hands each Boolean to LessonPresenter2 and emits it unchanged.
 */
public final class BooleanSyncFunc implements f_2 {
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
