// Stand-in for io.requery.rx.RxScalar (requery's RxJava 1 support, which requery 1.6.0 no longer ships), under the
// minified name the app uses: a real query scalar with its RxJava 1 view.
package j.d.v;

public interface c<E> extends j.d.t.f0<E> {
    /** toSingle(): the value, computed on subscription. */
    default rx.Single<E> a() {
        return rx.Single.fromCallable(this::value);
    }
}
