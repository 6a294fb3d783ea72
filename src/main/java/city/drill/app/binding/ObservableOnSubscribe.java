/*
 * Adapts an ObservableValue into an RxJava 1 source. Each subscriber gets its own property-changed
 * listener and is sent the current value. After that it gets the value again after every property
 * change until it unsubscribes, when the listener is removed.
 */
package city.drill.app.binding;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

public class ObservableOnSubscribe<T> implements Observable.OnSubscribe<T> {

    private final ObservableValue<T> source;

    public ObservableOnSubscribe(ObservableValue<T> source) {
        this.source = source;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        androidx.databinding.Observable.OnPropertyChangedCallback listener = new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int i) {
                if (!subscriber.isUnsubscribed()) {
                    // The property id is ignored, so any property change re-sends the whole
                    // current value.
                    subscriber.onNext(source.getValue());
                }
            }
        };
        source.addOnPropertyChangedCallback(listener);
        subscriber.add(Subscriptions.create(() -> source.removeOnPropertyChangedCallback(listener)));
        subscriber.onNext(source.getValue());
    }
}
