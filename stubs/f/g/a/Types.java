// Stand-in for com.squareup.moshi.Types under the half-restored name f.g.a.Types; the same facade as f.g.a.b0.
package f.g.a;

import java.lang.reflect.Type;

public final class Types extends b0 {
    private Types() {
    }

    public static Class<?> getRawType(Type type) {
        return f(type);
    }
}
