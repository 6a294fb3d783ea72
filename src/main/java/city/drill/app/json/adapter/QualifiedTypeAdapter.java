package city.drill.app.json.adapter;

import city.drill.app.util.StringUtils;

import f.g.a.o_2;
import f.g.a.u;

import java.io.IOException;

/**
 * Reads and writes a value as the string "type.value"; a string with no dot is looked up under the
 * empty type name.
 */
public abstract class QualifiedTypeAdapter<T> extends SubtypeAdapter<T> {
    public QualifiedTypeAdapter(Subtype... types) {
        super(types);
    }

    @Override
    public T b(o_2 in) throws IOException {
        T value = null;
        String qualifiedValue = in.E();
        if (qualifiedValue != null) {
            String type;
            String stringValue;
            // Splits at the first dot, so "a.b.c" gives type "a" and value "b.c".
            int pos = qualifiedValue.indexOf(".");
            if (pos == -1) {
                type = "";
            } else {
                type = qualifiedValue.substring(0, pos);
            }
            Subtype subtype = findAdapterForType(type);
            if (pos == -1) {
                stringValue = qualifiedValue;
            } else {
                stringValue = qualifiedValue.substring(pos + 1);
            }
            value = (T) subtype.delegate.e(stringValue);
        }
        return value;
    }

    @Override
    public void k(u out, T value) throws IOException {
        if (value == null) {
            out.f0(null);
        } else {
            Subtype subtype = findAdapterForValue(value);
            if (subtype != null) {
                String stringValue = (String) subtype.delegate.m(value);
                // The dot is left out when the type name is empty, so such values read back
                // through the no-dot case.
                out.f0(subtype.typeName + (StringUtils.isEmpty(subtype.typeName) ? "" : ".") + stringValue);
            } else {
                throw new IllegalArgumentException("Unsupported type " + value.getClass());
            }
        }
    }
}
