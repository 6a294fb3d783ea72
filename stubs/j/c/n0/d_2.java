// Stand-in for io.reactivex.functions.BiPredicate (RxJava 2), under the minified name the app uses; a real BiPredicate.
package j.c.n0;

public interface d_2<T1, T2> extends io.reactivex.functions.BiPredicate<T1, T2> {
}
