// Stand-in for io.requery.rx.RxSupport (requery's RxJava 1 support, which requery 1.6.0 no longer ships), under the
// minified name the app uses.
package j.d.v;

public final class d_2 {
    private d_2() {
    }

    /** toReactiveStore(BlockingEntityStore). */
    @SuppressWarnings("unchecked")
    public static <T> e_2<T> a(io.requery.BlockingEntityStore<T> store) {
        return new e_2<>(store instanceof j.d.a ? (j.d.a<T>) store : j.d.r.a.view(store, j.d.a.class));
    }
}
