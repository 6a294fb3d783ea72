// Stand-in for rx.functions.Func3 (RxJava 1), under the minified name the app uses; a real Func3.
package p.p;

public interface h_2<T1, T2, T3, R> extends rx.functions.Func3<T1, T2, T3, R> {
    /** Minified call(T1, T2, T3). */
    R a(T1 t1, T2 t2, T3 t3);

    @Override
    default R call(T1 t1, T2 t2, T3 t3) {
        return a(t1, t2, t3);
    }
}
