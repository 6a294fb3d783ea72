/*
 * Casts its argument to Boolean and returns it unchanged, so when used as an RxJava 1 filter it
 * lets only true values through.
 */
package city.drill.app.connectivity.check.presentation;

public final class BooleanStatusFunc implements rx.functions.Func1<Object, Boolean> {
    public static final BooleanStatusFunc INSTANCE = new BooleanStatusFunc();

    private BooleanStatusFunc() {
    }

    @Override
    public final Boolean call(Object o) {
        Boolean b = (Boolean) o;
        ConnectionCheckPresenter.passThroughLoading(b);
        return b;
    }
}
