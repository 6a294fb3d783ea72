/*
 * Rx mapping function that, for each item, calls StatefulViewModel.access$2900 with the held FIELD
 * and the item, then emits FIELD instead of the item.
 */
package city.drill.app.operation;

import io.reactivex.functions.Function;

public final class ResultSetter implements Function {

    public final Object FIELD;

    public ResultSetter(Object FIELD) {
        this.FIELD = FIELD;
    }

    @Override
    public final Object apply(Object it) throws Exception {
        Object field = this.FIELD;
        StatefulViewModel.access$2900(field, it);
        return field;
    }
}
