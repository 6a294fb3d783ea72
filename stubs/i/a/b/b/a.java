// Stand-in for hu.akarnokd.rxjava2.functions.PlainBiConsumer (RxJava2Extensions), under the minified name the app
// uses; a real PlainBiConsumer.
package i.a.b.b;

public interface a<T1, T2> extends hu.akarnokd.rxjava2.functions.PlainBiConsumer<T1, T2> {
    /** Minified accept(T1, T2). */
    void a(T1 t1, T2 t2);

    @Override
    default void accept(T1 t1, T2 t2) {
        a(t1, t2);
    }
}
