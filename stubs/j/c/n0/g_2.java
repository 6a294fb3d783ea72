// Stand-in for io.reactivex.functions.Consumer (RxJava 2), under the minified name the app uses; a real Consumer.
package j.c.n0;

public interface g_2<T> extends io.reactivex.functions.Consumer<T> {
    /** Minified accept(T). */
    void b(T t) throws Exception;

    @Override
    default void accept(T t) throws Exception {
        b(t);
    }
}
