// Stand-in for io.requery.rx.RxScalar (requery's RxJava 1 support, which requery 1.6.0 no longer ships), under its real
// name: a real query scalar with its RxJava 1 view.
package io.requery.rx;

public class RxScalar<E> extends io.requery.query.ScalarDelegate<E> {
    RxScalar(io.requery.query.Scalar<E> delegate) {
        super(delegate);
    }

    /** toSingle(): the value, computed on subscription. */
    public rx.Single<E> toSingle() {
        return rx.Single.fromCallable(this::value);
    }
}
