// Stand-in for androidx.core.util.ObjectsCompat (core is an AAR); hands on to java.util.Objects.
package androidx.core.util;

import java.util.Objects;

public final class ObjectsCompat {

    private ObjectsCompat() {
    }

    /** True when both are null or a.equals(b). */
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
