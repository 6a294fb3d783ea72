package city.drill.app.lesson.program.presenter;

import city.drill.app.data.model.util.Result2;

import j.c.n0.o_2;

// Maps every loading-view click to the preset result
public final class StatusPassThrough implements o_2 {

    /**
     * Shared result, returned unchanged for every click.
     */
    public final Result2 result;

    public StatusPassThrough(Result2 result) {
        this.result = result;
    }

    @Override
    public final Object b(Object loadingViewClickedEvent) throws Exception {
        return result;
    }
}
