// Stand-in for io.reactivex.functions.Function (RxJava 2), under the minified name the app uses; a real Function.
package j.c.n0;

public interface o_2<T, R> extends io.reactivex.functions.Function<T, R> {
    /** Minified apply(T). */
    R b(T t) throws Exception;

    @Override
    default R apply(T t) throws Exception {
        return b(t);
    }
}
