package city.drill.app.binding;

import androidx.databinding.i_2;

import j.c.b0;
import j.c.k0.b;
import j.c.u;

/**
 * Emits the current value on subscribe and again on every change notification.
 */
public class ObservableValueSource<T> extends u<T> {

    private final ObservableValue<T> source;

    public ObservableValueSource(ObservableValue<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(b0<? super T> observer) {
        // The listener is registered before the initial value is sent, so a change racing with
        // subscription is not lost, though it may be delivered twice.
        Subscription<T> subscription = new Subscription<>(source, observer);
        observer.onSubscribe(subscription);
        source.a(subscription);
        // Throws if the current value is null, since this reactive type rejects null items.
        observer.onNext(source.getValue());
    }

    static final class Subscription<T> extends i_2.a implements b {

        boolean disposed = false;

        private final ObservableValue<T> observable;
        private final b0<? super T> observer;

        Subscription(ObservableValue<T> observable, b0<? super T> observer) {
            this.observable = observable;
            this.observer = observer;
        }

        @Override
        public void d(i_2 v, int i) {
            if (!isDisposed()) {
                observer.onNext(observable.getValue());
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            // Unregisters from the observable so it stops holding this observer.
            observable.c(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
