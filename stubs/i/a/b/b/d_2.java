// Stand-in for hu.akarnokd.rxjava2.functions.PlainFunction (RxJava2Extensions), under the minified name the app
// uses; a real PlainFunction. The app's own implementations override call(T); callers use b(T).
package i.a.b.b;

public interface d_2<T, R> extends hu.akarnokd.rxjava2.functions.PlainFunction<T, R> {
    R call(T t);

    /** Minified apply(T). */
    default R b(T t) {
        return call(t);
    }

    @Override
    default R apply(T t) {
        return call(t);
    }
}
