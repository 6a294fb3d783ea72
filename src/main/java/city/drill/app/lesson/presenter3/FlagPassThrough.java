/*
 * Replaces each Boolean input with the value fixed at construction, after logging both under tag
 * flag; the input itself is only logged.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class FlagPassThrough implements Func1 {
    public final Object value;

    public FlagPassThrough(Object obj) {
        this.value = obj;
    }

    @Override
    public final Object call(Object result) {
        Boolean it = (Boolean) result;
        LessonPresenter.logStep("flag", this.value, it);
        return this.value;
    }
}
