/*
 * Logs each Boolean input together with the stored value under tag object, then returns the stored
 * value, so every emission becomes that object.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class ObjectPassThrough implements Func1 {
    public final Object value;

    public ObjectPassThrough(Object obj) {
        this.value = obj;
    }

    @Override
    public final Object call(Object result) {
        Boolean it = (Boolean) result;
        LessonPresenter.logStep("object", this.value, it);
        return this.value;
    }
}
