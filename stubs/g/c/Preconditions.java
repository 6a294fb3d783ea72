// Stand-in for dagger.internal.Preconditions under the half-restored name g.c.Preconditions; the same facade as g.c.e_2.
package g.c;

public final class Preconditions extends e_2 {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        return c(reference, errorMessage);
    }
}
