package city.drill.app.util;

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
     * equals is not overridden, so equal quads still compare by identity despite matching hash
     * codes.
     */
    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(first, second, third, fourth);
    }
}
