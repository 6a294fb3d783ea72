// Stand-in for rx.subjects.BehaviorSubject (RxJava 1, a final class), under the minified name the app uses; hands on
// to a real BehaviorSubject.
package p.w;

import rx.subjects.BehaviorSubject;

public final class a<T> extends d_2<T, T> {
    private a(BehaviorSubject<T> real) {
        super(real);
    }

    /** create(). */
    public static <T> p.w.a<T> q1() {
        return new p.w.a<>(BehaviorSubject.create());
    }

    /** create(T). */
    public static <T> p.w.a<T> r1(T defaultValue) {
        return new p.w.a<>(BehaviorSubject.create(defaultValue));
    }

    /** getValue(). */
    public T t1() {
        return ((BehaviorSubject<T>) real).getValue();
    }

    /** hasValue(). */
    public boolean u1() {
        return ((BehaviorSubject<T>) real).hasValue();
    }
}
