/*
 * Immutable holder of four values compared component by component.
 */
package city.drill.app.util;

import java.util.Objects;

/**
 * Convenient quadruple of values.
 */
public class Quad<F, S, T, U> {
    public final F first;
    public final S second;
    public final T third;
    public final U fourth;

    public Quad(final F first, final S second, T third, U fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public static <A, B, C, D> Quad<A, B, C, D> of(A a, B b, C c, D d) {
        return new Quad<>(a, b, c, d);
    }

    /**
     * Quads are equal when all four values are equal, consistent with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can equal a Quad. Objects.equals treats two null
        // components as equal.
        if (!(o instanceof Quad)) return false;
        Quad<?, ?, ?, ?> q = (Quad<?, ?, ?, ?>) o;
        return Objects.equals(first, q.first) && Objects.equals(second, q.second)
                && Objects.equals(third, q.third) && Objects.equals(fourth, q.fourth);
    }

    @Override
    public int hashCode() {
        // Hashes the same four components that equals compares.
        return ObjectUtils.hashAll(first, second, third, fourth);
    }
}
