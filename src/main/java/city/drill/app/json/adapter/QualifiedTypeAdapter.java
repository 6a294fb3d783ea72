/*
 * Encodes a value as one string "typeName.value", reusing SubtypeAdapter's subtype table. On
 * reading, the prefix picks the Subtype and its delegate converts the rest; writing reverses this.
 */
package city.drill.app.json.adapter;

import city.drill.app.util.StringUtils;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public abstract class QualifiedTypeAdapter<T> extends SubtypeAdapter<T> {
    public QualifiedTypeAdapter(Subtype... types) {
        super(types);
    }

    @Override
    public T fromJson(JsonReader in) throws IOException {
        T value = null;
        String qualifiedValue = in.peek() == JsonReader.Token.NULL ? in.<String>nextNull() : in.nextString();
        if (qualifiedValue != null) {
            String type;
            String stringValue;
            // Only the first dot splits, so "audio.a.b" gives type "audio" and value "a.b". With
            // no dot the type is "" and the whole string is the value, which needs a subtype with
            // an empty name, or findAdapterForType throws.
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
            value = (T) subtype.delegate.fromJsonValue(stringValue);
        }
        return value;
    }

    @Override
    public void toJson(JsonWriter out, T value) throws IOException {
        if (value == null) {
            out.value((String) null);
        } else {
            Subtype subtype = findAdapterForValue(value);
            if (subtype != null) {
                // The delegate must produce a String here. When StringUtils.isEmpty reports the
                // type name empty, no dot is added, so "42" is written as "42" and matches the
                // no-dot read path.
                String stringValue = (String) subtype.delegate.toJsonValue(value);
                out.value(subtype.typeName + (StringUtils.isEmpty(subtype.typeName) ? "" : ".") + stringValue);
            } else {
                throw new IllegalArgumentException("Unsupported type " + value.getClass());
            }
        }
    }
}
