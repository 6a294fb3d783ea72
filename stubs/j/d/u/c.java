// Stand-in for io.requery.reactivex.ReactiveResult (requery), under the minified name its place gives (the app
// reaches it only through query chains): a real query result with its RxJava 2 views, as the minified RxJava types.
package j.d.u;

public interface c<E> extends j.d.t.t<E> {
    /** flowable(): the rows, read on subscription. */
    default io.reactivex.Flowable<E> b() {
        return io.reactivex.Flowable.defer(() -> io.reactivex.Flowable.fromIterable(toList()));
    }

    /** maybe(): the first row, if any. */
    default io.reactivex.Maybe<E> i() {
        return io.reactivex.Maybe.defer(() -> {
            E first = firstOrNull();
            return first == null ? io.reactivex.Maybe.<E>empty() : io.reactivex.Maybe.just(first);
        });
    }
}
