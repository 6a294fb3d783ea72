package city.drill.app.json.adapter;

import f.g.a.j_2;
import f.g.a.o_2;
import f.g.a.u;
import f.g.a.y;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writes a value as an object with "type" and "value" fields, picking the delegate adapter by type
 * name or by runtime class.
 */
public abstract class SubtypeAdapter<T> extends j_2<T> {
    static final String TYPE_FIELD = "type";
    static final String VALUE_FIELD = "value";

    Subtype[] mSupportedTypes;

    public SubtypeAdapter(Subtype... supportedTypes) {
        mSupportedTypes = supportedTypes;
    }

    /**
     * Registering the same class again under the same key is allowed; a different class under a
     * key already in use throws.
     */
    public static <T> void registerSubtype(String key, Class<? extends T> clazz,
                                           Map<String, Class<? extends T>> types) {
        synchronized (types) {
            Class existing = types.get(key);
            if (existing != null && clazz != existing) {
                throw new IllegalArgumentException("The type with the name " + key + " already defined");
            }
            types.put(key, clazz);
        }
    }

    protected static <T> Subtype[] buildSupportedTypes(y gson, Map<String, Class<? extends T>> types) {
        List<Subtype> supportedTypes = new ArrayList<>();
        for (Map.Entry<String, Class<? extends T>> entry : types.entrySet()) {
            supportedTypes.add(new Subtype(entry.getKey(), entry.getValue(), gson));
        }
        return supportedTypes.toArray(new Subtype[supportedTypes.size()]);
    }

    /**
     * The "type" field must come before "value"; a value read with no delegate yet is left unread
     * and null is returned.
     */
    @Override
    public T b(o_2 in) throws IOException {
        in.b();
        j_2 delegate = null;
        T value = null;
        while (in.k()) {
            String name = in.y();
            if (TYPE_FIELD.equals(name)) {
                delegate = findAdapterForType(in.E()).delegate;
            } else if (VALUE_FIELD.equals(name)) {
                // Other fields are skipped without being read.
                if (delegate != null) {
                    value = (T) delegate.b(in);
                }
            }
        }
        in.g();
        return value;
    }

    @Override
    public void k(u out, T value) throws IOException {
        Subtype<T> subtype = findAdapterForValue(value);
        if (subtype != null) {
            out.b();
            out.o(TYPE_FIELD);
            out.f0(subtype.typeName);
            out.o(VALUE_FIELD);
            subtype.delegate.k(out, value);
            out.h();
        } else if (value != null) {
            throw new IllegalArgumentException("Can't find proper adapter for item class " + value.getClass());
        } else {
            out.f0((String) null);
        }
    }

    /**
     * The first supported type that matches wins, so a subclass must be listed before its base
     * class.
     */
    Subtype<T> findAdapterForValue(T value) {
        for (Subtype<T> subtype : mSupportedTypes) {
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
        j_2<T> delegate;
        String typeName;

        public Subtype(String typeName, Class<T> clazz, y gson) {
            this.clazz = clazz;
            this.delegate = gson.c(clazz);
            this.typeName = typeName;
        }
    }
}
