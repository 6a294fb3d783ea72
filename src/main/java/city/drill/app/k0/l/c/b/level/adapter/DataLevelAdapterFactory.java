/*
 * Moshi adapter factory for DataLevelMarker values that picks a concrete subtype from a static
 * label-to-class registry. FACTORY answers only for unannotated requests whose raw type is exactly
 * DataLevelMarker. For each such request it builds a null-safe adapter from the registry's
 * supported types.
 */
package city.drill.app.k0.l.c.b.level.adapter;

import city.drill.app.json.adapter.QualifiedTypeAdapter;
import city.drill.app.json.adapter.SubtypeAdapter;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;

import java.util.HashMap;
import java.util.Map;

public class DataLevelAdapterFactory extends QualifiedTypeAdapter<DataLevelMarker> {
    static Map<String, Class<? extends DataLevelMarker>> registry = new HashMap();
    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        // Returning null tells Moshi this factory does not handle the request, so qualified or
        // unrelated types fall through to other factories.
        if (!annotations.isEmpty()) {
            return null;
        }
        if (Types.getRawType(type) != DataLevelMarker.class) {
            return null;
        }
        return new DataLevelAdapterFactory(SubtypeAdapter.buildSupportedTypes(moshi, registry)).nullSafe();
    };

    static {
        // Runs at class initialization, before FACTORY can first read the registry.
        registerType("", DataLevel.class);
    }

    public DataLevelAdapterFactory(SubtypeAdapter.Subtype... subtypeArr) {
        super(subtypeArr);
    }

    public static void registerType(String str, Class<? extends DataLevelMarker> cls) {
        SubtypeAdapter.registerSubtype(str, cls, registry);
    }
}
