/*
 * Holds one value of type T and exposes it as RxJava 1 and RxJava 2 streams, setters and
 * consumers. Every write goes through setValue, which stores the value and calls b() only when
 * isEqual reports a change. The streams register property-changed callbacks on this object and
 * emit the current value first, then the value after each callback. The many short methods are
 * aliases of getValue, setValue, toFlowable2, toObservable, asConsumer and asAction.
 */
package city.drill.app.binding;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;


public class ObservableValue<T> extends ObservableModel {

    /**
     * volatile, so a write on one thread is visible to readers on others such as stream
     * subscribers; it is null after the no-argument constructor.
     */
    volatile T mValue;

    public ObservableValue() {
    }

    public ObservableValue(T defaultValue) {
        this.mValue = defaultValue;
    }

    public rx.functions.Action1<? super T> asAction() {
        return new rx.functions.Action1<T>() {
            @Override
            public void call(T value) {
                setValue(value);
            }
        };
    }

    public Consumer<? super T> asConsumer() {
        return value -> setValue(value);
    }

    /**
     * BUFFER keeps every emission for a slow subscriber instead of dropping any.
     */
    public Flowable<T> toFlowable2() {
        return toRxObservable().toFlowable(io.reactivex.BackpressureStrategy.BUFFER);
    }

    /**
     * This is the RxJava 1 stream and toRxObservable the RxJava 2 one; both emit the current value
     * on subscribe.
     */
    public rx.Observable<T> toObservable() {
        return ObservableBridge.asRxObservable(this);
    }

    public io.reactivex.Observable<T> toRxObservable() {
        return new ObservableValueSource<>(this);
    }

    public boolean isEqual(T t1, T t2) {
        // Reference equality covers two nulls, and otherwise equals decides. For example, null and
        // "a" differ, while two distinct Integer objects holding 5 are equal.
        return t1 == t2 || (t1 != null && t1.equals(t2));
    }

    public T getValue() {
        return mValue;
    }

    public boolean hasValue() {
        return mValue != null;
    }

    public void setValue(T value) {
        // Equal writes are dropped, so b() runs only on a real change; this is what ends the echo
        // in two-way bindings.
        if (!isEqual(mValue, value)) {
            mValue = value;
            b();
        }
    }

    // ---- names the callers use for the same value, setter and streams

    public T get() {
        return getValue();
    }

    /** The value (ObservableBoolean-style get). */
    public T j() {
        return getValue();
    }

    public void set(T value) {
        setValue(value);
    }

    /** Sets the value (ObservableField-style set). */
    public void m(T value) {
        setValue(value);
    }

    /** The current value, then every change (RxJava 2). */
    public Flowable<T> observe() {
        return toFlowable2();
    }

    public Flowable<T> observeRx2() {
        return toFlowable2();
    }

    public Flowable<T> toFlowable() {
        return toFlowable2();
    }

    public Flowable<T> asObservable() {
        return toFlowable2();
    }

    public Flowable<T> observeState() {
        return toFlowable2();
    }

    public Flowable<T> stream() {
        return toFlowable2();
    }

    public Flowable<T> f() {
        return toFlowable2();
    }

    public Flowable<T> getText() {
        return toFlowable2();
    }

    public Flowable<T> text() {
        return toFlowable2();
    }

    public Flowable<T> build() {
        return toFlowable2();
    }

    public Flowable<T> toText() {
        return toFlowable2();
    }

    public Flowable<T> getTitle() {
        return toFlowable2();
    }

    /** Only the later changes, without the current value. */
    public Flowable<T> observeChanges() {
        return toFlowable2().skip(1);
    }

    /** The current value, then every change (RxJava 1). */
    public rx.Observable<T> changes() {
        return toObservable();
    }

    public rx.Observable<T> g() {
        return toObservable();
    }

    /** Consumers (RxJava 2) that set the value. */
    @SuppressWarnings("unchecked")
    public Consumer<T> consumer() {
        return (Consumer<T>) asConsumer();
    }

    public Consumer<T> asObserver() {
        return consumer();
    }

    public Consumer<T> setConsumer() {
        return consumer();
    }

    public Consumer<T> messageConsumer() {
        return consumer();
    }

    /** Actions (RxJava 1) that set the value. */
    @SuppressWarnings("unchecked")
    public rx.functions.Action1<T> setter() {
        return (rx.functions.Action1<T>) asAction();
    }

    public rx.functions.Action1<T> setAction() {
        return setter();
    }

    public rx.functions.Action1<T> messageAction() {
        return setter();
    }

    public rx.functions.Action1<T> d() {
        return setter();
    }
}
