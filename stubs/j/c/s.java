// Stand-in for io.reactivex.MaybeTransformer (RxJava 2), under the minified name the app uses; a real MaybeTransformer whose
// minified method sees the upstream as the minified Maybe.
package j.c;

public interface s<Upstream, Downstream> extends io.reactivex.MaybeTransformer<Upstream, Downstream> {
    /** Minified apply(Maybe). */
    io.reactivex.MaybeSource<Downstream> a(n_2<Upstream> upstream);

    @Override
    default io.reactivex.MaybeSource<Downstream> apply(io.reactivex.Maybe<Upstream> upstream) {
        return a(n_2.of(upstream));
    }
}
