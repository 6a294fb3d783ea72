/*
 * Provides one shared, stateless Func1 through INSTANCE, since the constructor is private, that
 * hands back its Boolean argument, null included.
 */
package city.drill.app.util.speech;

import rx.functions.Func1;

// Passes the Boolean value through unchanged.
public final class BooleanIdentityThree implements Func1<Boolean, Boolean> {
    public static final BooleanIdentityThree INSTANCE = new BooleanIdentityThree();
    private BooleanIdentityThree() {}
    @Override
    public final Boolean call(final Boolean ign0) {
        return ign0;
    }
}
