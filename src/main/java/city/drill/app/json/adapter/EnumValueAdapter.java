/*
 * Moshi adapter that writes a Keyed type as its key string. The constructor maps the key of each
 * constant of the given enum classes to that enum's Moshi adapter. fromJson sends a key found in
 * that map through the matching adapter, and sends any other key to the subclass's findByKey.
 */
package city.drill.app.json.adapter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class EnumValueAdapter<T extends Keyed> extends JsonAdapter<T> {
    Map<String, JsonAdapter<T>> mPredefinedValuesAdapters = new HashMap<>();

    public EnumValueAdapter(Class<T> baseClass, Moshi gson,
                            Collection<Class<? extends Enum>> predefinedValuesClasses) {

        // Each enum class must be a subtype of baseClass. A key shared by two constants, in one
        // class or across classes, throws at construction.
        for (Class<? extends Enum> enumClass : predefinedValuesClasses) {
            if (!baseClass.isAssignableFrom(enumClass)) {
                throw new IllegalArgumentException("Unexpected class " + enumClass);
            }
            JsonAdapter adapter = gson.adapter(enumClass);
            Enum[] enumValues = enumClass.getEnumConstants();
            for (Enum enumValue : enumValues) {
                String key = ((Keyed) enumValue).getKey();
                if (mPredefinedValuesAdapters.put(key, (JsonAdapter<T>) adapter) != null) {
                    throw new IllegalArgumentException("Duplicate value found " + key + " in class " + enumClass);
                }
            }
        }
    }

    public static <T> void registerClass(Class<? extends T> clazz, Set<Class<? extends T>> classes) {
        synchronized (classes) {
            classes.add(clazz);
        }
    }

    @Override
    public T fromJson(JsonReader in) throws IOException {
        T value = null;
        // A JSON null yields null without touching the map or findByKey.
        String qualifiedValue = in.peek() == JsonReader.Token.NULL ? in.<String>nextNull() : in.nextString();
        if (qualifiedValue != null) {
            JsonAdapter<T> adapter = mPredefinedValuesAdapters.get(qualifiedValue);
            if (adapter == null) {
                value = findByKey(qualifiedValue);
            } else {
                // The enum's own Moshi adapter decodes the raw string, so a mapped key becomes a
                // constant according to how that adapter reads it.
                value = adapter.fromJsonValue(qualifiedValue);
            }
        }
        return value;
    }

    @Override
    public void toJson(JsonWriter out, T value) throws IOException {
        if (value == null) {
            out.value((String) null);
        } else {
            // Writing uses getKey, the same string fromJson looks up.
            out.value(value.getKey());
        }
    }

    protected abstract T findByKey(String key);
}
