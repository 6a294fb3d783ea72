// Stand-in for io.requery.rx.RxSupport (requery's RxJava 1 support, which requery 1.6.0 no longer ships), under its real
// name.
package io.requery.rx;

public final class RxSupport {
    private RxSupport() {
    }

    /** toReactiveStore(BlockingEntityStore). */
    public static <T> SingleEntityStore<T> toReactiveStore(io.requery.BlockingEntityStore<T> store) {
        return new SingleEntityStore<>(store);
    }

    /** The store's query, its results turned by transform (as requery's reactive stores extend theirs). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <A, R> io.requery.query.element.QueryElement<R> extend(Object query,
                                                                  io.requery.util.function.Function<A, R> transform) {
        return ((io.requery.query.element.QueryElement) query).extend(transform);
    }
}
