// Stand-in for hu.akarnokd.rxjava2.functions.PlainBiFunction (RxJava2Extensions), under the minified name the app
// uses; a real PlainBiFunction.
package i.a.b.b;

public interface b<T1, T2, R> extends hu.akarnokd.rxjava2.functions.PlainBiFunction<T1, T2, R> {
    /** Minified apply(T1, T2). */
    R a(T1 t1, T2 t2);

    @Override
    default R apply(T1 t1, T2 t2) {
        return a(t1, t2);
    }
}
