// Stand-in for androidx.core.util.Pair, under the minified name the app uses (fields first and second, factory create).
package e.h.n;

public class b<F, S> {

    public final F a_4;
    public final S b;

    public b(F first, S second) {
        this.a_4 = first;
        this.b = second;
    }

    /** create(F, S) */
    public static <A, B> b<A, B> a(A first, B second) {
        return new b<>(first, second);
    }
}
