/*
 * Maps each Boolean input to the Result2 captured at construction after logging both under tag
 * status; as an RxJava 2 Function, its apply may throw.
 */
package city.drill.app.lesson.presenter3;

import city.drill.app.data.model.util.Result2;

import io.reactivex.functions.Function;

public final class StatusPassThrough implements Function {
    public final Result2 status;

    public StatusPassThrough(Result2 result2) {
        this.status = result2;
    }

    @Override
    public final Object apply(Object result) throws Exception {
        Boolean it = (Boolean) result;
        LessonPresenter.logStep("status", this.status, it);
        return this.status;
    }
}
