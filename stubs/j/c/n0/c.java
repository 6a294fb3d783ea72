// Stand-in for io.reactivex.functions.BiFunction (RxJava 2), under the minified name the app uses; a real BiFunction.
package j.c.n0;

public interface c<T1, T2, R> extends io.reactivex.functions.BiFunction<T1, T2, R> {
    /** Minified apply(T1, T2). */
    R a(T1 t1, T2 t2) throws Exception;

    @Override
    default R apply(T1 t1, T2 t2) throws Exception {
        return a(t1, t2);
    }
}
