/*
 * A singleton RxJava 1 function that runs ListState.prepareList on a list and returns that same
 * list.
 */
package city.drill.app.counter;

import java.util.List;

import rx.functions.Func1;

public final class ListFinalizer implements Func1 {
    public static final ListFinalizer INSTANCE = new ListFinalizer();

    private ListFinalizer() {}

    @Override
    public final Object call(Object paramObject) {
        List localList = (List) paramObject;
        ListState.prepareList(localList);
        return localList;
    }
}
