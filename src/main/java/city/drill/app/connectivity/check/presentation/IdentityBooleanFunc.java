/*
 * Casts its argument to Boolean and returns it as is, so as an RxJava 1 filter it passes only true
 * values.
 */
package city.drill.app.connectivity.check.presentation;

public final class IdentityBooleanFunc implements rx.functions.Func1 {
    public static final IdentityBooleanFunc INSTANCE = new IdentityBooleanFunc();

    private IdentityBooleanFunc() {
    }

    @Override
    public final Object call(Object o) {
        Boolean b = (Boolean) o;
        ConnectionCheckPresenter.passThrough(b);
        return b;
    }
}
