/*
 * Rx mapping function that casts each item to Pair, hands it with the held FIELD to
 * DataViewModel.access$2900, and emits FIELD in place of the pair.
 */
package city.drill.app.operation;

import city.drill.app.util.Pair;

import io.reactivex.functions.Function;

public final class StateSetter implements Function {

    public final Object FIELD;

    public StateSetter(Object FIELD) {
        this.FIELD = FIELD;
    }

    @Override
    public final Object apply(Object fields) throws Exception {
        Object field = this.FIELD;
        DataViewModel.access$2900(field, (Pair) fields);
        return field;
    }
}
