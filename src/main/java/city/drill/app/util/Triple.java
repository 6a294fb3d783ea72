/*
 * Holds three values of independent types in public final fields, built by the constructor or by
 * of. Equality compares the three fields pairwise, and the hash combines them in order.
 */
package city.drill.app.util;

/**
 * Three values held together.
 */
public class Triple<F, S, T> {
    public final F first;
    public final S second;
    public final T third;

    public Triple(final F first, final S second, final T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> Triple<A, B, C> of(A a, B b, C c) {
        return new Triple<>(a, b, c);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using instanceof rather than a class check lets a subclass compare equal to a plain
        // Triple with the same fields; a null o also fails here.
        if (!(o instanceof Triple)) {
            return false;
        }
        Triple<?, ?, ?> that = (Triple<?, ?, ?>) o;
        return ObjectUtils.areEqual(first, that.first) && ObjectUtils.areEqual(second, that.second)
                && ObjectUtils.areEqual(third, that.third);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(first, second, third);
    }

    @Override
    public String toString() {
        return "Triple{" + first + ", " + second + ", " + third + '}';
    }
}
