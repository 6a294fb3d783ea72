// Stand-in for hu.akarnokd.rxjava2.functions.PlainConsumer (RxJava2Extensions), under the minified name the app
// uses; a real PlainConsumer.
package i.a.b.b;

public interface c<T> extends hu.akarnokd.rxjava2.functions.PlainConsumer<T> {
    /** Minified accept(T). */
    void b(T t);

    @Override
    default void accept(T t) {
        b(t);
    }
}
