package city.drill.app.json.adapter;

import f.g.a.j_2;
import f.g.a.o_2;
import f.g.a.u;
import f.g.a.y;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Writes values by their key; keys of the given enum classes are read by those enums' adapters,
 * and any other key goes to findByKey.
 */
public abstract class EnumValueAdapter<T extends Keyed> extends j_2<T> {
    Map<String, j_2<T>> mPredefinedValuesAdapters = new HashMap<>();

    public EnumValueAdapter(Class<T> baseClass, y gson,
                            Collection<Class<? extends Enum>> predefinedValuesClasses) {

        for (Class<? extends Enum> enumClass : predefinedValuesClasses) {
            // Each enum class must implement baseClass, so every constant can be cast to Keyed.
            if (!baseClass.isAssignableFrom(enumClass)) {
                throw new IllegalArgumentException("Unexpected class " + enumClass);
            }
            j_2 adapter = gson.c(enumClass);
            Enum[] enumValues = enumClass.getEnumConstants();
            for (Enum enumValue : enumValues) {
                String key = ((Keyed) enumValue).getKey();
                // Keys must be unique across all the enum classes given, not only within one
                // class.
                if (mPredefinedValuesAdapters.put(key, (j_2<T>) adapter) != null) {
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
    public T b(o_2 in) throws IOException {
        T value = null;
        String qualifiedValue = in.E();
        if (qualifiedValue != null) {
            // The whole string is used as the key, with no prefix split off.
            j_2<T> adapter = mPredefinedValuesAdapters.get(qualifiedValue);
            if (adapter == null) {
                value = findByKey(qualifiedValue);
            } else {
                value = adapter.e(qualifiedValue);
            }
        }
        return value;
    }

    @Override
    public void k(u out, T value) throws IOException {
        if (value == null) {
            out.f0(null);
        } else {
            out.f0(value.getKey());
        }
    }

    protected abstract T findByKey(String key);
}
