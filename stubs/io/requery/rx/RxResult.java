// Stand-in for io.requery.rx.RxResult (requery's RxJava 1 support, which requery 1.6.0 no longer ships), under its real
// name: a real query result with its RxJava 1 view.
package io.requery.rx;

public class RxResult<E> extends io.requery.query.ResultDelegate<E> {
    RxResult(io.requery.query.Result<E> delegate) {
        super(delegate);
    }

    /** toObservable(): the result's rows, read on subscription. */
    public rx.Observable<E> toObservable() {
        return rx.Observable.defer(() -> rx.Observable.from(toList()));
    }
}
