package city.drill.app.binding;

import f.c.a.a.f_2;

import p.m_2;
import p.x.b;

public class ObservableBridge {

    public static <T, P> m_2 bindTwoWayRx(
            final ObservableValue<T> value,
            final f_2<P> input,
            final p.p.f_2<T, P> forward,
            final p.p.f_2<P, T> backward
    ) {
        b binding = new b();
        // Here the input wins at bind time: its current value seeds the holder before the streams
        // connect.
        value.setValue(backward.call(input.c()));
        binding.a(
                value.toObservable()
                        .O0(1)
                        .n0(forward)
                        .U0(input.a())
        );
        binding.a(input.b()
                .n0(backward)
                .U0(value.asAction()));
        return binding;
    }

    public static <T> p.f_2<T> asRxObservable(ObservableValue<T> observable) {
        return p.f_2.y(new ObservableOnSubscribe<T>(observable));
    }

    public static <T> p.f_2<T> toObservable(ObservableValue<T> observable) {
        return asRxObservable(observable);
    }

    /** Two-way binding of the value and a preference, the preference winning at bind time. */
    public static <T, P> m_2 bind(ObservableValue<T> value, f_2<P> input, p.p.f_2<T, P> forward,
                                  p.p.f_2<P, T> backward) {
        return bindTwoWayRx(value, input, forward, backward);
    }
}
