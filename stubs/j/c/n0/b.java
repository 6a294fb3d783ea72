// Stand-in for io.reactivex.functions.BiConsumer (RxJava 2), under the minified name the app uses; a real BiConsumer.
package j.c.n0;

public interface b<T1, T2> extends io.reactivex.functions.BiConsumer<T1, T2> {
    /** Minified accept(T1, T2). */
    void a(T1 t1, T2 t2) throws Exception;

    @Override
    default void accept(T1 t1, T2 t2) throws Exception {
        a(t1, t2);
    }
}
