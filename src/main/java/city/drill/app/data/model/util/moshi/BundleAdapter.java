package city.drill.app.data.model.util.moshi;

import android.os.Bundle;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Moshi adapter that stores a Bundle as a JSON object of its plain values (strings, numbers,
 * booleans); other values are stored as their string form. Numbers read back as doubles.
 */
public class BundleAdapter {

    @FromJson
    Bundle fromJson(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Number) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else {
                bundle.putString(entry.getKey(), value == null ? null : value.toString());
            }
        }
        return bundle;
    }

    @ToJson
    Map<String, Object> toJson(Bundle value) {
        if (value == null) {
            return null;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : value.keySet()) {
            Object item = value.get(key);
            map.put(key, item == null || item instanceof Boolean || item instanceof Number ? item : item.toString());
        }
        return map;
    }
}
