// Stand-in for rx.subjects.PublishSubject (RxJava 1, a final class), under the minified name the app uses; hands on
// to a real PublishSubject.
package p.w;

import rx.subjects.PublishSubject;

public final class b<T> extends d_2<T, T> {
    private b(PublishSubject<T> real) {
        super(real);
    }

    /** create(). */
    public static <T> b<T> q1() {
        return new b<>(PublishSubject.create());
    }
}
