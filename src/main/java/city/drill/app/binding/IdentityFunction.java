/*
 * Shared RxJava 2 Function that hands back its argument unchanged; bindTwoWay uses it as the
 * preference-to-value converter.
 */
package city.drill.app.binding;

import io.reactivex.functions.Function;

public final class IdentityFunction implements Function {

    public static final IdentityFunction INSTANCE = new IdentityFunction();

    private IdentityFunction() {
    }

    @Override
    public final Object apply(Object target) throws Exception {
        TwoWayBindings.identity(target);
        return target;
    }
}
