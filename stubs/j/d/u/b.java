// Stand-in for io.requery.reactivex.ReactiveEntityStore (requery), under the minified name the app uses: RxJava 2
// operations (as the minified RxJava types) over a real blocking store.
package j.d.u;

public class b<T> implements AutoCloseable {
    private final j.d.a<T> blocking;

    b(j.d.a<T> blocking) {
        this.blocking = blocking;
    }

    /** delete(Class). */
    public <E extends T> j.d.t.j0<d_2<Integer>> a(Class<E> type) {
        return j.d.t.j0.of(blocking.delete(type), s -> j.d.r.a.view(s, d_2.class));
    }

    /** select(Class). */
    public <E extends T> j.d.t.j0<c<E>> b(Class<E> type) {
        return j.d.t.j0.of(blocking.select(type), r -> j.d.r.a.view(r, c.class));
    }

    /** update(Class). */
    public <E extends T> j.d.t.j0<d_2<Integer>> c(Class<E> type) {
        return j.d.t.j0.of(blocking.update(type), s -> j.d.r.a.view(s, d_2.class));
    }

    /** delete(E): BaseDictionaryWorker hands it to flatMapCompletable. */
    public <E extends T> io.reactivex.Completable g(E entity) {
        return io.reactivex.Completable.fromAction(() -> blocking.delete(entity));
    }

    /** insert(Iterable). */
    public <E extends T> io.reactivex.Single<Iterable<E>> h(Iterable<E> entities) {
        return io.reactivex.Single.fromCallable(() -> blocking.insert(entities));
    }

    /** insert(E). */
    public <E extends T> io.reactivex.Single<E> i(E entity) {
        return io.reactivex.Single.fromCallable(() -> blocking.insert(entity));
    }

    /** update(E): BaseDictionaryWorker defers it as a Single. */
    public <E extends T> io.reactivex.Single<E> k(E entity) {
        return io.reactivex.Single.fromCallable(() -> blocking.update(entity));
    }

    @Override
    public void close() {
        blocking.close();
    }
}
