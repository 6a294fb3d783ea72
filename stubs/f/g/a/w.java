// Stand-in for com.squareup.moshi.MapJsonAdapter (built-in adapter for Map), under the minified name the app uses. Its FACTORY is
// package-private in the real jar, and every real Moshi already ends its factory chain with it for Map itself; the app's
// Moshi also takes maps declared as a concrete class (ShellState's HashMap field), so this factory does those: it hands
// on to the real Map adapter and reads into the declared class. Their keys may be objects (the lesson state's
// HashMap<PhraseTheme, ..> and HashMap<BilingualLesson, ..>), which a JSON name cannot hold: such a map is written as an
// array of [key, value] pairs (as Gson writes complex map keys) and read back from it.
package f.g.a;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
        Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
        com.squareup.moshi.JsonAdapter<Map> map = moshi.real().adapter(com.squareup.moshi.Types.newParameterizedType(
                Map.class, arguments));
        com.squareup.moshi.JsonAdapter<Map> named = moshi.real().adapter(com.squareup.moshi.Types.newParameterizedType(
                Map.class, String.class, arguments[1]));
        com.squareup.moshi.JsonAdapter<Object> keys = moshi.real().adapter(arguments[0]);
        com.squareup.moshi.JsonAdapter<Object> values = moshi.real().adapter(arguments[1]);
        return j_2.of(new com.squareup.moshi.JsonAdapter<Map>() {
            @Override
            public Map fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
                Map result;
                try {
                    result = (Map) rawType.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + rawType, e);
                }
                if (reader.peek() != com.squareup.moshi.JsonReader.Token.BEGIN_ARRAY) {
                    // Names read as such, each key then by its adapter (the real one keeps the keys in a tree, which
                    // cannot order enum keys of two classes, as the ContentType keys of the lesson state).
                    for (Map.Entry<String, Object> entry : ((Map<String, Object>) named.fromJson(reader)).entrySet()) {
                        result.put(keys.fromJsonValue(entry.getKey()), entry.getValue());
                    }
                    return result;
                }
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginArray();
                    result.put(keys.fromJson(reader), values.fromJson(reader));
                    reader.endArray();
                }
                reader.endArray();
                return result;
            }

            @Override
            public void toJson(com.squareup.moshi.JsonWriter writer, Map value) throws IOException {
                boolean objectKeys = false;
                for (Object key : value.keySet()) {
                    Object name = keys.toJsonValue(key);
                    objectKeys |= name instanceof Map || name instanceof List;
                }
                if (!objectKeys) {
                    map.toJson(writer, value);
                    return;
                }
                writer.beginArray();
                for (Map.Entry entry : (Set<Map.Entry>) value.entrySet()) {
                    writer.beginArray();
                    keys.toJson(writer, entry.getKey());
                    values.toJson(writer, entry.getValue());
                    writer.endArray();
                }
                writer.endArray();
            }
        }.nullSafe());
    };
}
