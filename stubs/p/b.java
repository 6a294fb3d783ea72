// Stand-in for rx.Completable (RxJava 1), under the minified name the app uses; hands on to a real Completable.
package p;

public class b {
    final rx.Completable real;

    b(rx.Completable real) {
        this.real = real;
    }

    /** fromAction(Action0). */
    public static b b(rx.functions.Action0 action) {
        return new b(rx.Completable.fromAction(action));
    }

    /** toObservable(). */
    public <T> f_2<T> g() {
        return f_2.of(real.<T>toObservable());
    }

    /** The real Completable. */
    public rx.Completable real() {
        return real;
    }
}
