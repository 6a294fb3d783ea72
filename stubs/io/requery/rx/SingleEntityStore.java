// Stand-in for io.requery.rx.SingleEntityStore (requery's RxJava 1 support, which requery 1.6.0 no longer ships), under its
// real name: RxJava 1 operations over a real blocking store; the operations the app does not use throw.
package io.requery.rx;

public class SingleEntityStore<T> implements io.requery.EntityStore<T, Object> {
    private final io.requery.BlockingEntityStore<T> blocking;

    SingleEntityStore(io.requery.BlockingEntityStore<T> blocking) {
        this.blocking = blocking;
    }

    @Override
    public <E extends T> io.requery.query.Deletion<RxScalar<Integer>> delete(Class<E> type) {
        return RxSupport.extend(blocking.delete(type), (io.requery.query.Scalar<Integer> s) -> new RxScalar<>(s));
    }

    @Override
    public <E extends T> io.requery.query.Selection<RxResult<E>> select(Class<E> type,
                                                                      io.requery.meta.QueryAttribute<?, ?>... attributes) {
        return RxSupport.extend(blocking.select(type, attributes), (io.requery.query.Result<E> r) -> new RxResult<>(r));
    }

    @Override
    public <E extends T> io.requery.query.Update<RxScalar<Integer>> update(Class<E> type) {
        return RxSupport.extend(blocking.update(type), (io.requery.query.Scalar<Integer> s) -> new RxScalar<>(s));
    }

    @Override
    public <E extends T> rx.Single<E> insert(E entity) {
        return rx.Single.fromCallable(() -> blocking.insert(entity));
    }

    @Override
    public <E extends T> rx.Single<E> update(E entity) {
        return rx.Single.fromCallable(() -> blocking.update(entity));
    }

    @Override
    public io.requery.BlockingEntityStore<T> toBlocking() {
        return blocking;
    }

    // The rest of EntityStore / Queryable: the app does not use them.
    private static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("not used by the app");
    }

    /**
     * These overrides are typed Object and throw, where requery's RxJava 1 store returns Single or
     * Completable values for the same operations.
     */
    @Override
    public <E extends T> Object insert(Iterable<E> entities) {
        throw unused();
    }

    @Override
    public <K, E extends T> Object insert(E entity, Class<K> keyClass) {
        throw unused();
    }

    @Override
    public <K, E extends T> Object insert(Iterable<E> entities, Class<K> keyClass) {
        throw unused();
    }

    @Override
    public <E extends T> Object update(Iterable<E> entities) {
        throw unused();
    }

    @Override
    public <E extends T> Object update(E entity, io.requery.meta.Attribute<?, ?>... attributes) {
        throw unused();
    }

    @Override
    public <E extends T> Object upsert(E entity) {
        throw unused();
    }

    @Override
    public <E extends T> Object upsert(Iterable<E> entities) {
        throw unused();
    }

    @Override
    public <E extends T> Object refresh(E entity) {
        throw unused();
    }

    @Override
    public <E extends T> Object refresh(E entity, io.requery.meta.Attribute<?, ?>... attributes) {
        throw unused();
    }

    @Override
    public <E extends T> Object refresh(Iterable<E> entities, io.requery.meta.Attribute<?, ?>... attributes) {
        throw unused();
    }

    @Override
    public <E extends T> Object refreshAll(E entity) {
        throw unused();
    }

    @Override
    public <E extends T> Object delete(E entity) {
        throw unused();
    }

    @Override
    public <E extends T> Object delete(Iterable<E> entities) {
        throw unused();
    }

    @Override
    public <E extends T, K> Object findByKey(Class<E> type, K key) {
        throw unused();
    }

    @Override
    public <E extends T> io.requery.query.Selection<? extends io.requery.query.Result<E>> select(
            Class<E> type, java.util.Set<? extends io.requery.meta.QueryAttribute<E, ?>> attributes) {
        throw unused();
    }

    @Override
    public <E extends T> io.requery.query.Insertion<? extends io.requery.query.Result<io.requery.query.Tuple>> insert(
            Class<E> type) {
        throw unused();
    }

    @Override
    public <E extends T> io.requery.query.InsertInto<? extends io.requery.query.Result<io.requery.query.Tuple>> insert(
            Class<E> type, io.requery.meta.QueryAttribute<?, ?>... attributes) {
        throw unused();
    }

    @Override
    public <E extends T> io.requery.query.Selection<? extends io.requery.query.Scalar<Integer>> count(Class<E> type) {
        throw unused();
    }

    @Override
    public io.requery.query.Selection<? extends io.requery.query.Scalar<Integer>> count(
            io.requery.meta.QueryAttribute<?, ?>... attributes) {
        throw unused();
    }

    @Override
    public io.requery.query.Selection<? extends io.requery.query.Result<io.requery.query.Tuple>> select(
            io.requery.query.Expression<?>... expressions) {
        throw unused();
    }

    @Override
    public io.requery.query.Selection<? extends io.requery.query.Result<io.requery.query.Tuple>> select(
            java.util.Set<? extends io.requery.query.Expression<?>> expressions) {
        throw unused();
    }

    @Override
    public io.requery.query.Update<? extends io.requery.query.Scalar<Integer>> update() {
        throw unused();
    }

    @Override
    public io.requery.query.Deletion<? extends io.requery.query.Scalar<Integer>> delete() {
        throw unused();
    }

    @Override
    public io.requery.query.Result<io.requery.query.Tuple> raw(String query, Object... parameters) {
        throw unused();
    }

    @Override
    public <E extends T> io.requery.query.Result<E> raw(Class<E> type, String query, Object... parameters) {
        throw unused();
    }

    @Override
    public void close() {
        blocking.close();
    }
}
