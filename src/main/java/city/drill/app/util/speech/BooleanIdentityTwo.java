/*
 * Offers one shared, stateless Func1 via INSTANCE, since the constructor is private, that returns
 * the Boolean passed in, null included.
 */
package city.drill.app.util.speech;

import rx.functions.Func1;

// Passes the Boolean value through unchanged.
public final class BooleanIdentityTwo implements Func1<Boolean, Boolean> {
    public static final BooleanIdentityTwo INSTANCE = new BooleanIdentityTwo();
    private BooleanIdentityTwo() {}
    @Override
    public final Boolean call(final Boolean ign0) {
        return ign0;
    }
}
