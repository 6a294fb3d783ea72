// Not part of Moshi: an addition the app's Moshi is built with (AppModule.provideMoshi), standing where the minified
// build named Moshi's MapJsonAdapter.FACTORY. The real Moshi takes only Map itself, with keys that a JSON name holds;
// this factory takes maps declared as a concrete class (ShellState's HashMap field), handing on to the real Map
// adapter and reading into the declared class. Their keys may be objects (the lesson state's HashMap<PhraseTheme, ..>
// and HashMap<BilingualLesson, ..>), which a JSON name cannot hold: such a map is written as an array of
// [key, value] pairs (as Gson writes complex map keys) and read back from it. The stored lesson state depends on it.
package moshiadditions;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ObjectKeyMapAdapterFactory {
    private ObjectKeyMapAdapterFactory() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        Class<?> rawType = Types.getRawType(type);
        if (!annotations.isEmpty() || rawType == Map.class || !Map.class.isAssignableFrom(rawType)
                || !(type instanceof ParameterizedType)) {
            return null;
        }
        Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
        JsonAdapter<Map> map = moshi.adapter(Types.newParameterizedType(Map.class, arguments));
        JsonAdapter<Map> named = moshi.adapter(Types.newParameterizedType(Map.class, String.class, arguments[1]));
        JsonAdapter<Object> keys = moshi.adapter(arguments[0]);
        JsonAdapter<Object> values = moshi.adapter(arguments[1]);
        return new JsonAdapter<Map>() {
            @Override
            public Map fromJson(JsonReader reader) throws IOException {
                Map result;
                try {
                    result = (Map) rawType.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + rawType, e);
                }
                if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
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
            public void toJson(JsonWriter writer, Map value) throws IOException {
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
        }.nullSafe();
    };
}
