/*
 * Func1 returning its argument unchanged once the Boolean cast succeeds; any other type throws
 * ClassCastException. Use the shared INSTANCE.
 */
package city.drill.app.util.speech;

import rx.functions.Func1;

public final class BooleanPassThroughFunc implements Func1 {
    public static final BooleanPassThroughFunc INSTANCE = new BooleanPassThroughFunc();

    private BooleanPassThroughFunc() {
    }

    @Override
    public final java.lang.Object call(java.lang.Object value) {
        java.lang.Boolean flag = (java.lang.Boolean) value;
        return value;
    }
}
