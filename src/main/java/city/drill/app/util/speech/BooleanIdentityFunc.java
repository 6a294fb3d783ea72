/*
 * Func1 that casts its argument to Boolean as a type check, then returns that same object; the
 * class only creates INSTANCE.
 */
package city.drill.app.util.speech;

import rx.functions.Func1;

public final class BooleanIdentityFunc implements Func1 {
    public static final BooleanIdentityFunc INSTANCE = new BooleanIdentityFunc();

    private BooleanIdentityFunc() {
    }

    @Override
    public final java.lang.Object call(java.lang.Object value) {
        java.lang.Boolean flag = (java.lang.Boolean) value;
        return value;
    }
}
