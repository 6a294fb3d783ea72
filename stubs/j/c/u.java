// Stand-in for io.reactivex.Observable (RxJava 2), under the minified name the app uses: a real Observable; the app
// mostly calls it by real member names, which it inherits.
package j.c;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

public abstract class u<T> extends Observable<T> implements z<T> {

    /** Views any ObservableSource as the minified type. */
    @SuppressWarnings("unchecked")
    public static <T> u<T> of(ObservableSource<T> source) {
        if (source instanceof u) {
            return (u<T>) source;
        }
        return new Wrap<>(source);
    }

    private static final class Wrap<T> extends u<T> {
        private final ObservableSource<T> source;

        Wrap(ObservableSource<T> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(b0<? super T> observer) {
            source.subscribe(observer);
        }
    }

    /** The lambda shape of create(..), with the minified emitter. */
    public interface OnSubscribe<T> extends ObservableOnSubscribe<T> {
        void subscribe(w<T> emitter) throws Exception;

        @Override
        default void subscribe(ObservableEmitter<T> emitter) throws Exception {
            subscribe(w.of(emitter));
        }
    }

    /** Minified-typed subscribeActual, the method subclasses implement. */
    protected abstract void subscribeActual(b0<? super T> observer);

    @Override
    @SuppressWarnings("unchecked")
    protected final void subscribeActual(Observer<? super T> observer) {
        subscribeActual((b0<? super T>) b0.of((Observer<T>) observer));
    }

    /** create(ObservableOnSubscribe), the emitter seen as the minified type. */
    public static <T> u<T> create(OnSubscribe<T> source) {
        return of(Observable.create(source));
    }

    /** toFlowable(BackpressureStrategy) with the minified strategy. */
    public final i_2<T> toFlowable(a strategy) {
        return i_2.of(toFlowable(strategy.real()));
    }

    /** just(T), returning the minified type (hides Observable.just). */
    public static <T> u<T> just(T item) {
        return of(Observable.just(item));
    }

    /** empty(), returning the minified type (hides Observable.empty). */
    public static <T> u<T> empty() {
        return of(Observable.<T>empty());
    }

    /** fromIterable(Iterable), returning the minified type (hides Observable.fromIterable). */
    public static <T> u<T> fromIterable(Iterable<? extends T> source) {
        return of(Observable.fromIterable(source));
    }

    /** merge(ObservableSource, ObservableSource), returning the minified type (hides Observable.merge). */
    public static <T> u<T> merge(ObservableSource<? extends T> source1, ObservableSource<? extends T> source2) {
        return of(Observable.merge(source1, source2));
    }
}
