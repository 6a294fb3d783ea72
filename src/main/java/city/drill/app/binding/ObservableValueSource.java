/*
 * Adapts an ObservableValue into an RxJava 2 Observable. Each subscriber gets a Subscription that
 * is both its Disposable and the property-changed callback registered on the holder. Disposing it
 * therefore also detaches the callback.
 */
package city.drill.app.binding;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ObservableValueSource<T> extends io.reactivex.Observable<T> {

    private final ObservableValue<T> source;

    public ObservableValueSource(ObservableValue<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        Subscription<T> subscription = new Subscription<>(source, observer);
        // onSubscribe runs before the callback is registered, so the observer holds its Disposable
        // before any value arrives; the current value is sent last.
        observer.onSubscribe(subscription);
        source.addOnPropertyChangedCallback(subscription);
        observer.onNext(source.getValue());
    }

    static final class Subscription<T> extends androidx.databinding.Observable.OnPropertyChangedCallback implements Disposable {

        boolean disposed = false;

        private final ObservableValue<T> observable;
        private final Observer<? super T> observer;

        Subscription(ObservableValue<T> observable, Observer<? super T> observer) {
            this.observable = observable;
            this.observer = observer;
        }

        @Override
        public void onPropertyChanged(androidx.databinding.Observable v, int i) {
            if (!isDisposed()) {
                // The property id is ignored; each change re-reads and sends the holder's whole
                // value.
                observer.onNext(observable.getValue());
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            observable.removeOnPropertyChangedCallback(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
