// Stand-in for io.requery.reactivex.ReactiveSupport (requery), under the minified name the app uses.
package j.d.u;

public final class e_2 {
    private e_2() {
    }

    /** toReactiveStore(BlockingEntityStore). */
    @SuppressWarnings("unchecked")
    public static <T> b<T> a(io.requery.BlockingEntityStore<T> store) {
        return new b<>(store instanceof j.d.a ? (j.d.a<T>) store : j.d.r.a.view(store, j.d.a.class));
    }
}
