// Stand-in for io.reactivex.processors.PublishProcessor (RxJava 2, a final class), under the minified name the app
// uses; hands on to a real PublishProcessor.
package j.c.s0;

import io.reactivex.processors.PublishProcessor;

public final class c<T> extends b<T> {
    private c(PublishProcessor<T> real) {
        super(real);
    }

    /** create(). */
    public static <T> c<T> a2() {
        return new c<>(PublishProcessor.create());
    }
}
