/*
 * A stateless shared predicate that passes each Boolean through RadioItem.identity, so a filter
 * using it lets only true values through.
 */
package city.drill.app.radio;

public final class BooleanIdentity implements rx.functions.Func1 {

    public static final BooleanIdentity INSTANCE = new BooleanIdentity();

    private BooleanIdentity() {
    }

    @Override
    public final Object call(Object value) {
        return RadioItem.identity((Boolean) value);
    }
}
