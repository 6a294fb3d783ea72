package city.drill.app.binding;

import androidx.databinding.i_2;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Subscribe logic that emits the current value and follows changes until unsubscribed.
 */
public class ObservableOnSubscribe<T> implements Observable.OnSubscribe<T> {

    private final ObservableValue<T> source;

    public ObservableOnSubscribe(ObservableValue<T> source) {
        this.source = source;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        i_2.a listener = new i_2.a() {
            @Override
            public void d(i_2 sender, int i) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(source.getValue());
                }
            }
        };
        source.a(listener);
        // Unsubscribing removes the listener from the source.
        subscriber.add(Subscriptions.create(() -> source.c(listener)));
        subscriber.onNext(source.getValue());
    }
}
