// Stand-in for io.requery.reactivex.ReactiveScalar (requery), under the minified name the app uses: a real query
// scalar with its RxJava 2 view.
package j.d.u;

public interface d_2<E> extends j.d.t.f0<E> {
    /** single(): the value, computed on subscription. */
    default io.reactivex.Single<E> a() {
        return io.reactivex.Single.fromCallable(this::value);
    }
}
