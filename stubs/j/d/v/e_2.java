// Stand-in for io.requery.rx.SingleEntityStore (requery's RxJava 1 support, which requery 1.6.0 no longer ships),
// under the minified name the app uses: RxJava 1 operations over a real blocking store.
package j.d.v;

public class e_2<T> implements j.d.e_2<T, Object> {
    private final j.d.a<T> blocking;

    e_2(j.d.a<T> blocking) {
        this.blocking = blocking;
    }

    /** delete(Class). */
    public <E extends T> j.d.t.j0<c<Integer>> a(Class<E> type) {
        return j.d.t.j0.of(blocking.delete(type), s -> j.d.r.a.view(s, c.class));
    }

    /** select(Class). */
    public <E extends T> j.d.t.j0<b<E>> b(Class<E> type) {
        return j.d.t.j0.of(blocking.select(type), r -> j.d.r.a.view(r, b.class));
    }

    /** update(Class). */
    public <E extends T> j.d.t.j0<c<Integer>> c(Class<E> type) {
        return j.d.t.j0.of(blocking.update(type), s -> j.d.r.a.view(s, c.class));
    }

    /** insert(E). */
    public <E extends T> rx.Single<E> g(E entity) {
        return rx.Single.fromCallable(() -> blocking.insert(entity));
    }

    /** update(E). */
    public <E extends T> rx.Single<E> h(E entity) {
        return rx.Single.fromCallable(() -> blocking.update(entity));
    }

    /** toBlocking(). */
    public j.d.a<T> i0() {
        return blocking;
    }

    @Override
    public void close() {
        blocking.close();
    }
}
