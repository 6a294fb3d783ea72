// Stand-in for io.reactivex.functions.Predicate (RxJava 2), under the minified name the app uses; a real Predicate.
package j.c.n0;

public interface q_2<T> extends io.reactivex.functions.Predicate<T> {
    /** Minified test(T). */
    boolean a(T t) throws Exception;

    @Override
    default boolean test(T t) throws Exception {
        return a(t);
    }
}
