/*
 * Shared RxJava 2 Function that returns its argument unchanged; bindTwoWay uses it as the
 * value-to-preference converter.
 */
package city.drill.app.binding;

import io.reactivex.functions.Function;

public final class PassThroughFunction implements Function {

    public static final PassThroughFunction INSTANCE = new PassThroughFunction();

    private PassThroughFunction() {
    }

    @Override
    public final Object apply(Object target) throws Exception {
        TwoWayBindings.passThrough(target);
        return target;
    }

}
