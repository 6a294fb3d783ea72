/*
 * Holds one shared, stateless Func1 in INSTANCE, since the constructor is private, that returns
 * its Boolean argument as given, null included.
 */
package city.drill.app.util.speech;

import rx.functions.Func1;

// Passes the Boolean value through unchanged.
public final class BooleanIdentityFour implements Func1<Boolean, Boolean> {
    public static final BooleanIdentityFour INSTANCE = new BooleanIdentityFour();
    private BooleanIdentityFour() {}
    @Override
    public final Boolean call(final Boolean ign0) {
        return ign0;
    }
}
