/*
 * Shared stateless RxJava 1 Func1 whose call hands back the same Boolean it receives, null
 * included.
 */
package city.drill.app.util.speech;

import rx.functions.Func1;

public final class BooleanIdentity implements Func1<Boolean, Boolean> {
    public static final BooleanIdentity INSTANCE = new BooleanIdentity();

    private BooleanIdentity() {
    }

    @Override
    public final Boolean call(Boolean bool) {
        return bool;
    }
}
