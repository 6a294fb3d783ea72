// Stand-in for com.squareup.moshi.Types (Moshi), under the minified name the app uses; hands on to the real jar.
package f.g.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class b0 {
    b0() {
    }

    /** getRawType(Type). */
    public static Class<?> f(Type type) {
        return com.squareup.moshi.Types.getRawType(type);
    }

    /** newParameterizedType(Type, Type...). */
    public static ParameterizedType j(Type rawType, Type... typeArguments) {
        return com.squareup.moshi.Types.newParameterizedType(rawType, typeArguments);
    }
}
