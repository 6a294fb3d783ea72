/*
 * Discards its argument and returns the Result2 fixed at construction, so in withLoadingViewClicks
 * a click event wins the race as that finished result.
 */
package city.drill.app.lesson.program.presenter;

import city.drill.app.data.model.util.Result2;

import io.reactivex.functions.Function;

// Maps every loading-view click to the preset result
public final class StatusPassThrough implements Function {

    public final Result2 result;

    public StatusPassThrough(Result2 result) {
        this.result = result;
    }

    @Override
    public final Object apply(Object loadingViewClickedEvent) throws Exception {
        return result;
    }
}
