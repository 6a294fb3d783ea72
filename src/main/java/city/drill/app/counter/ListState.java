package city.drill.app.counter;

import java.util.Collections;
import java.util.List;

/**
 * Prepares a list in place for ListFinalizer, which hands the same instance on.
 */
public final class ListState {

    private ListState() {}

    /** Sorts the list in place into its elements' natural order. */
    @SuppressWarnings("unchecked")
    public static void prepareList(List list) {
        Collections.sort(list);
    }
}
