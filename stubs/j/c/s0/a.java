// Stand-in for io.reactivex.processors.BehaviorProcessor (RxJava 2, a final class), under the minified name the app
// uses; hands on to a real BehaviorProcessor.
package j.c.s0;

import io.reactivex.processors.BehaviorProcessor;

public final class a<T> extends b<T> {
    private a(BehaviorProcessor<T> real) {
        super(real);
    }

    /** create(). */
    public static <T> a<T> a2() {
        return new a<>(BehaviorProcessor.create());
    }

    /** createDefault(T). */
    public static <T> a<T> b2(T defaultValue) {
        return new a<>(BehaviorProcessor.createDefault(defaultValue));
    }

    /** getValue(). */
    public T c2() {
        return ((BehaviorProcessor<T>) real).getValue();
    }

    /** hasValue(). */
    public boolean d2() {
        return ((BehaviorProcessor<T>) real).hasValue();
    }
}
