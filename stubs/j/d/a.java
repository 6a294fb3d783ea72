// Stand-in for io.requery.BlockingEntityStore (requery), under the minified name the app uses; a real
// BlockingEntityStore whose minified members run the real ones.
package j.d;

import java.util.concurrent.Callable;

public interface a<T> extends io.requery.BlockingEntityStore<T>, e_2<T, Object> {
    /** delete(Class): a query whose result is the count removed. */
    default <E extends T> j.d.t.j0<j.d.t.f0<Integer>> a(Class<E> type) {
        return j.d.t.j0.of(delete(type), s -> j.d.r.a.view(s, j.d.t.f0.class));
    }

    /** select(Class). */
    default <E extends T> j.d.t.j0<j.d.t.t<E>> b(Class<E> type) {
        return j.d.t.j0.of(select(type), r -> j.d.r.a.view(r, j.d.t.t.class));
    }

    /** runInTransaction(Callable). */
    default <V> V q0(Callable<V> callable) {
        return runInTransaction(callable);
    }

    /** update(E). */
    default <E extends T> E r(E entity) {
        return update(entity);
    }

    /** upsert(E). */
    default <E extends T> E u(E entity) {
        return upsert(entity);
    }

    /** upsert(Iterable). */
    default <E extends T> Iterable<E> z(Iterable<E> entities) {
        return upsert(entities);
    }
}
