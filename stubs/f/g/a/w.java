// Stand-in for com.squareup.moshi.MapJsonAdapter (built-in adapter for Map), under the minified name the app uses. Its FACTORY is
// package-private in the real jar, and every real Moshi already ends its factory chain with it for Map itself; the app's
// Moshi also takes maps declared as a concrete class (ShellState's HashMap field), so this factory does those: it hands
// on to the real Map adapter and reads into the declared class.
package f.g.a;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public final class w {
    private w() {
    }

    /** FACTORY. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final j_2.e_2 b = (type, annotations, moshi) -> {
        Class<?> rawType = com.squareup.moshi.Types.getRawType(type);
        if (!annotations.isEmpty() || rawType == Map.class || !Map.class.isAssignableFrom(rawType)
                || !(type instanceof ParameterizedType)) {
            return null;
        }
        com.squareup.moshi.JsonAdapter<Map> map = moshi.real().adapter(com.squareup.moshi.Types.newParameterizedType(
                Map.class, ((ParameterizedType) type).getActualTypeArguments()));
        return j_2.of(new com.squareup.moshi.JsonAdapter<Map>() {
            @Override
            public Map fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
                Map read = map.fromJson(reader);
                try {
                    Map result = (Map) rawType.getDeclaredConstructor().newInstance();
                    result.putAll(read);
                    return result;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + rawType, e);
                }
            }

            @Override
            public void toJson(com.squareup.moshi.JsonWriter writer, Map value) throws IOException {
                map.toJson(writer, value);
            }
        }.nullSafe());
    };
}
