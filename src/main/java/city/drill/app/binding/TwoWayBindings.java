package city.drill.app.binding;

import f.c.a.b.g_2;

import j.c.k0.a;
import j.c.k0.b;
import j.c.n0.o_2;

public class TwoWayBindings {

    static Object passThrough(Object target) throws Exception {
        return target;
    }

    static Object identity(Object target) throws Exception {
        return target;
    }

    /**
     * Two-way binding with no conversion in either direction.
     */
    public static <T> b bindTwoWay(ObservableValue<T> valueHolder, g_2<T> input) {
        return bindTwoWayWithConverters(
                valueHolder, input,
                PassThroughFunction.INSTANCE,
                IdentityFunction.INSTANCE
        );
    }

    public static <T, P> b bindTwoWayWithConverters(
            final ObservableValue<T> value,
            final g_2<P> input,
            final o_2<T, P> forward,
            final o_2<P, T> backward
    ) {
        a binding = new a();
        binding.b(
                input.c()
                        .map(backward)
                        .subscribe(value.asConsumer())
        );
        binding.b(
                value.toFlowable2()
                        .w1(1)
                        .T0(forward)
                        .y1(input.d())
        );
        return binding;
    }
}
