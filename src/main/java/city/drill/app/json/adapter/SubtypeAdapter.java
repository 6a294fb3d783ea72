/*
 * Moshi adapter for a polymorphic type, stored as an object {"type": name, "value": ...}. A table
 * of Subtype entries pairs each name with a class and that class's Moshi adapter. Reading picks
 * the entry by name, and writing picks it by the value's class. registerSubtype fills a shared
 * name-to-class map, and buildSupportedTypes turns that map into the table the constructor takes.
 */
package city.drill.app.json.adapter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class SubtypeAdapter<T> extends JsonAdapter<T> {
    static final String TYPE_FIELD = "type";
    static final String VALUE_FIELD = "value";

    Subtype[] mSupportedTypes;

    public SubtypeAdapter(Subtype... supportedTypes) {
        mSupportedTypes = supportedTypes;
    }

    public static <T> void registerSubtype(String key, Class<? extends T> clazz,
                                           Map<String, Class<? extends T>> types) {
        // Registering the same class under the same name again is allowed; a different class under
        // a name already taken throws.
        synchronized (types) {
            Class existing = types.get(key);
            if (existing != null && clazz != existing) {
                throw new IllegalArgumentException("The type with the name " + key + " already defined");
            }
            types.put(key, clazz);
        }
    }

    /**
     * The table follows the map's iteration order, which matters because findAdapterForValue takes
     * the first match.
     */
    protected static <T> Subtype[] buildSupportedTypes(Moshi gson, Map<String, Class<? extends T>> types) {
        List<Subtype> supportedTypes = new ArrayList<>();
        for (Map.Entry<String, Class<? extends T>> entry : types.entrySet()) {
            supportedTypes.add(new Subtype(entry.getKey(), entry.getValue(), gson));
        }
        return supportedTypes.toArray(new Subtype[supportedTypes.size()]);
    }

    @Override
    public T fromJson(JsonReader in) throws IOException {
        in.beginObject();
        JsonAdapter delegate = null;
        T value = null;
        while (in.hasNext()) {
            String name = in.nextName();
            // The value is decoded only when the type field came before it, which is the order
            // toJson writes them in. An unknown type name throws.
            if (TYPE_FIELD.equals(name)) {
                delegate = findAdapterForType(in.nextString()).delegate;
            } else if (VALUE_FIELD.equals(name)) {
                if (delegate != null) {
                    value = (T) delegate.fromJson(in);
                }
            }
        }
        in.endObject();
        return value;
    }

    @Override
    public void toJson(JsonWriter out, T value) throws IOException {
        // A null value matches no class, so it falls through to the last branch and is written as
        // a JSON null instead of an object.
        Subtype<T> subtype = findAdapterForValue(value);
        if (subtype != null) {
            out.beginObject();
            out.name(TYPE_FIELD);
            out.value(subtype.typeName);
            out.name(VALUE_FIELD);
            subtype.delegate.toJson(out, value);
            out.endObject();
        } else if (value != null) {
            throw new IllegalArgumentException("Can't find proper adapter for item class " + value.getClass());
        } else {
            out.value((String) null);
        }
    }

    Subtype<T> findAdapterForValue(T value) {
        for (Subtype<T> subtype : mSupportedTypes) {
            // The first entry whose class accepts the value wins, so a subclass listed after its
            // superclass is written under the superclass's name.
            if (subtype.clazz.isInstance(value)) {
                return subtype;
            }
        }
        return null;
    }

    Subtype<T> findAdapterForType(String type) {
        Subtype<T> selected = null;
        for (Subtype<T> subtype : mSupportedTypes) {
            if (subtype.typeName.equals(type)) {
                selected = subtype;
                break;
            }
        }
        if (selected == null) {
            throw new IllegalArgumentException("Can't find proper adapter for item type " + type);
        }
        return selected;
    }

    public static class Subtype<T> {
        Class<T> clazz;
        JsonAdapter<T> delegate;
        String typeName;

        public Subtype(String typeName, Class<T> clazz, Moshi gson) {
            this.clazz = clazz;
            this.delegate = gson.adapter(clazz);
            this.typeName = typeName;
        }
    }
}
