// Stand-in for dagger.internal.Preconditions (Dagger 2), under the minified name the app uses; hands on to the real jar.
package g.c;

public class e_2 {
    protected e_2() {
    }

    /** checkNotNull(T, String). */
    public static <T> T c(T reference, String errorMessage) {
        return dagger.internal.Preconditions.checkNotNull(reference, errorMessage);
    }
}
