// Stand-in for androidx.core.util.ObjectsCompat, under the minified name the app uses; hands on to java.util.Objects.
package e.h.n;

import java.util.Objects;

public final class a {

    private a() {
    }

    /** equals(Object, Object): true when both are null or a.equals(b). */
    public static boolean a(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
