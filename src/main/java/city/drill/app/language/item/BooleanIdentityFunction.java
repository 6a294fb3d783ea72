/*
 * Stateless singleton Func1 that returns its Boolean argument unchanged, so as an Rx filter it
 * passes only true.
 */
package city.drill.app.language.item;

import rx.functions.Func1;

public final class BooleanIdentityFunction implements Func1<Boolean, Boolean> {
    public static final BooleanIdentityFunction INSTANCE = new BooleanIdentityFunction();

    private BooleanIdentityFunction() {
    }

    @Override public Boolean call(Boolean bool) {
        return bool;
    }
}
