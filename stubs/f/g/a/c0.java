// Stand-in for com.squareup.moshi.internal.Util (Moshi), under the minified name the app uses; hands on to the real jar.
package f.g.a;

import java.lang.reflect.Type;

public final class c0 {
    private c0() {
    }

    /** typesMatch(Type, Type). */
    public static boolean a(Type pattern, Type candidate) {
        return com.squareup.moshi.internal.Util.typesMatch(pattern, candidate);
    }

    /** resolve(Type context, Class contextRawType, Type toResolve). */
    public static Type b(Type context, Class<?> contextRawType, Type toResolve) {
        return com.squareup.moshi.internal.Util.resolve(context, contextRawType, toResolve);
    }
}
