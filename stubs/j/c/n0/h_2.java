// Stand-in for io.reactivex.functions.Function3 (RxJava 2), under the minified name the app uses; a real Function3.
package j.c.n0;

public interface h_2<T1, T2, T3, R> extends io.reactivex.functions.Function3<T1, T2, T3, R> {
    /** Minified apply(T1, T2, T3). */
    R a(T1 t1, T2 t2, T3 t3) throws Exception;

    @Override
    default R apply(T1 t1, T2 t2, T3 t3) throws Exception {
        return a(t1, t2, t3);
    }
}
