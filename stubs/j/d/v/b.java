// Stand-in for io.requery.rx.RxResult (requery's RxJava 1 support, which requery 1.6.0 no longer ships), under the
// minified name the app uses: a real query result with its RxJava 1 view.
package j.d.v;

public interface b<E> extends j.d.t.t<E> {
    /** toObservable(): the result's rows, read on subscription. */
    default rx.Observable<E> b() {
        return rx.Observable.defer(() -> rx.Observable.from(toList()));
    }
}
