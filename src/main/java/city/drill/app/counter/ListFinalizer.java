package city.drill.app.counter;

import java.util.List;

import p.p.f_2;

/**
 * Singleton function that passes a list through ListState.prepareList and returns the same list
 * instance.
 */
public final class ListFinalizer implements f_2 {
    public static final ListFinalizer INSTANCE = new ListFinalizer();

    private ListFinalizer() {}

    @Override
    public final Object call(Object paramObject) {
        List localList = (List) paramObject;
        ListState.prepareList(localList);
        return localList;
    }
}
