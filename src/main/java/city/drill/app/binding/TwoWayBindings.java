/*
 * Binds an ObservableValue both ways to an RxJava 2 rx-preferences Preference, optionally through
 * converters, and returns one Disposable that ends both directions.
 */
package city.drill.app.binding;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class TwoWayBindings {

    static Object passThrough(Object target) throws Exception {
        return target;
    }

    static Object identity(Object target) throws Exception {
        return target;
    }

    public static <T> Disposable bindTwoWay(ObservableValue<T> valueHolder, Preference<T> input) {
        // Both converters return their input, so T must match the preference type; the raw
        // singletons pass unchecked.
        return bindTwoWayWithConverters(
                valueHolder, input,
                PassThroughFunction.INSTANCE,
                IdentityFunction.INSTANCE
        );
    }

    public static <T, P> Disposable bindTwoWayWithConverters(
            final ObservableValue<T> value,
            final Preference<P> input,
            final Function<T, P> forward,
            final Function<P, T> backward
    ) {
        CompositeDisposable binding = new CompositeDisposable();
        // Subscribed first: rx-preferences emits the stored value on subscribe, so the holder
        // takes the preference's value before the reverse stream starts.
        binding.add(
                input.asObservable()
                        .map(backward)
                        .subscribe(value.asConsumer())
        );
        binding.add(
                value.toFlowable2()
                        .skip(1)
                        .map(forward)
                        .subscribe(input.asConsumer())
        );
        return binding;
    }
}
