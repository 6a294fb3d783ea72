package city.drill.app.binding;

import j.c.i_2;
import j.c.n0.g_2;
import j.c.u;

import p.f_2;

/**
 * Mutable value holder that notifies observers only when the value changes.
 */
public class ObservableValue<T> extends ObservableModel {

    volatile T mValue;

    public ObservableValue() {
    }

    public ObservableValue(T defaultValue) {
        this.mValue = defaultValue;
    }

    public p.p.b<? super T> asAction() {
        return new p.p.b<T>() {
            @Override
            public void call(T value) {
                setValue(value);
            }
        };
    }

    public g_2<? super T> asConsumer() {
        return value -> setValue(value);
    }

    public i_2<T> toFlowable2() {
        return toRxObservable().toFlowable(j.c.a.BUFFER);
    }

    public f_2<T> toObservable() {
        return ObservableBridge.asRxObservable(this);
    }

    public u<T> toRxObservable() {
        return new ObservableValueSource<>(this);
    }

    /**
     * Reference equality first, then equals, so two nulls count as equal.
     */
    public boolean isEqual(T t1, T t2) {
        return t1 == t2 || (t1 != null && t1.equals(t2));
    }

    public T getValue() {
        return mValue;
    }

    public boolean hasValue() {
        return mValue != null;
    }

    public void setValue(T value) {
        if (!isEqual(mValue, value)) {
            mValue = value;
            // Notifies listeners only after the new value is stored, so they read it through
            // getValue.
            b();
        }
    }
}
