// Stand-in for io.reactivex.ObservableTransformer (RxJava 2), under the minified name the app uses; a real ObservableTransformer whose
// minified method sees the upstream as the minified Observable.
package j.c;

public interface a0<Upstream, Downstream> extends io.reactivex.ObservableTransformer<Upstream, Downstream> {
    /** Minified apply(Observable). */
    io.reactivex.ObservableSource<Downstream> a(u<Upstream> upstream);

    @Override
    default io.reactivex.ObservableSource<Downstream> apply(io.reactivex.Observable<Upstream> upstream) {
        return a(u.of(upstream));
    }
}
