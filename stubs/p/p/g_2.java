// Stand-in for rx.functions.Func2 (RxJava 1), under the minified name the app uses; a real Func2.
package p.p;

public interface g_2<T1, T2, R> extends rx.functions.Func2<T1, T2, R> {
    /** Minified call(T1, T2). */
    R a(T1 t1, T2 t2);

    @Override
    default R call(T1 t1, T2 t2) {
        return a(t1, t2);
    }
}
