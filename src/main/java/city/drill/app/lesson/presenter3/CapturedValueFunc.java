/*
 * Func1 that returns the value fixed at construction whatever it receives; each call casts its
 * input to Long and logs it with that value under "captured".
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class CapturedValueFunc implements Func1 {
    public final Object value;

    public CapturedValueFunc(Object value) {
        this.value = value;
    }

    @Override
    public final Object call(Object obj) {
        Object captured = this.value;
        LessonPresenter.logStep("captured", captured, (Long) obj);
        return captured;
    }
}
