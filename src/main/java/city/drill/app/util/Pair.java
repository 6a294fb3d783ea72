/*
 * Immutable holder of two values with value equality; ArrayUtils.indexedPairsFrom uses it to emit
 * index and element together.
 */
package city.drill.app.util;

/**
 * Convenient pair of two values.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(final F first, final S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(final A a, final B b) {
        return new Pair<>(a, b);
    }

    public S getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Requires the exact Pair class, so a subclass instance never equals a Pair. Components
        // are compared with ObjectUtils.areEqual, and hashCode hashes the same two components.
        if (o == null || Pair.class != o.getClass()) return false;

        Pair<?, ?> pair = (Pair<?, ?>) o;

        return ObjectUtils.areEqual(first, pair.first) && ObjectUtils.areEqual(second, pair.second);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(first, second);
    }

    @Override
    public String toString() {
        return ClassNames.simpleNameOf(Pair.class) + '{' +
                "first=" + first +
                ", second=" + second +
                '}';
    }
}
