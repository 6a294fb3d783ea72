// Stand-in for io.reactivex.SingleTransformer (RxJava 2), under the minified name the app uses; a real SingleTransformer whose
// minified method sees the upstream as the minified Single.
package j.c;

public interface i0<Upstream, Downstream> extends io.reactivex.SingleTransformer<Upstream, Downstream> {
    /** Minified apply(Single). */
    io.reactivex.SingleSource<Downstream> a(d0<Upstream> upstream);

    @Override
    default io.reactivex.SingleSource<Downstream> apply(io.reactivex.Single<Upstream> upstream) {
        return a(d0.of(upstream));
    }
}
