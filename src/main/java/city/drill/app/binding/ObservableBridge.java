/*
 * Bridges ObservableValue to RxJava 1. It wraps a holder as an rx.Observable, and it binds a
 * holder both ways to an rx-preferences Preference through a pair of converters.
 */
package city.drill.app.binding;

import com.f2prateek.rx.preferences.Preference;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ObservableBridge {

    public static <T, P> Subscription bindTwoWayRx(
            final ObservableValue<T> value,
            final Preference<P> input,
            final rx.functions.Func1<T, P> forward,
            final rx.functions.Func1<P, T> backward
    ) {
        CompositeSubscription binding = new CompositeSubscription();
        // The preference is read and converted first, so at bind time its value replaces whatever
        // the holder held.
        value.setValue(backward.call(input.get()));
        // skip(1) drops the current value that toObservable emits on subscribe, so the freshly
        // seeded value is not written straight back to the preference.
        binding.add(
                value.toObservable()
                        .skip(1)
                        .map(forward)
                        .subscribe(input.asAction())
        );
        binding.add(input.asObservable()
                .map(backward)
                .subscribe(value.asAction()));
        // Unsubscribing the returned composite ends both directions at once.
        return binding;
    }

    public static <T> rx.Observable<T> asRxObservable(ObservableValue<T> observable) {
        return rx.Observable.create(new ObservableOnSubscribe<T>(observable));
    }

    public static <T> rx.Observable<T> toObservable(ObservableValue<T> observable) {
        return asRxObservable(observable);
    }

    /** Two-way binding of the value and a preference, the preference winning at bind time. */
    public static <T, P> Subscription bind(ObservableValue<T> value, Preference<P> input, rx.functions.Func1<T, P> forward,
                                  rx.functions.Func1<P, T> backward) {
        return bindTwoWayRx(value, input, forward, backward);
    }
}
