// Stand-in for io.reactivex.FlowableTransformer (RxJava 2), under the minified name the app uses; a real FlowableTransformer whose
// minified method sees the upstream as the minified Flowable.
package j.c;

public interface m_2<Upstream, Downstream> extends io.reactivex.FlowableTransformer<Upstream, Downstream> {
    /** Minified apply(Flowable). */
    org.reactivestreams.Publisher<Downstream> a(i_2<Upstream> upstream);

    @Override
    default org.reactivestreams.Publisher<Downstream> apply(io.reactivex.Flowable<Upstream> upstream) {
        return a(i_2.of(upstream));
    }
}
