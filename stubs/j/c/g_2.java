// Stand-in for io.reactivex.CompletableTransformer (RxJava 2), under the minified name the app uses; a real
// CompletableTransformer whose minified method sees the upstream as the minified Completable.
package j.c;

public interface g_2 extends io.reactivex.CompletableTransformer {
    /** Minified apply(Completable). */
    io.reactivex.CompletableSource a(b upstream);

    @Override
    default io.reactivex.CompletableSource apply(io.reactivex.Completable upstream) {
        return a(b.of(upstream));
    }
}
