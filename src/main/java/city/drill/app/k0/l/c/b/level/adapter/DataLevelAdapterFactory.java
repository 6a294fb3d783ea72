package city.drill.app.k0.l.c.b.level.adapter;

import city.drill.app.json.adapter.QualifiedTypeAdapter;
import city.drill.app.json.adapter.SubtypeAdapter;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;

import f.g.a.b0;
import f.g.a.j_2;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON adapter mapping DataLevelMarker values to registered subclasses.
 */
public class DataLevelAdapterFactory extends QualifiedTypeAdapter<DataLevelMarker> {
    static Map<String, Class<? extends DataLevelMarker>> registry = new HashMap();
    public static final j_2.e_2 FACTORY = (type, annotations, moshi) -> {
        // Declines qualified or unrelated types so that other factories can handle them.
        if (!annotations.isEmpty()) {
            return null;
        }
        if (b0.f(type) != DataLevelMarker.class) {
            return null;
        }
        return new DataLevelAdapterFactory(SubtypeAdapter.buildSupportedTypes(moshi, registry)).h();
    };

    static {
        // DataLevel is registered under an empty key as the only subtype.
        registerType("", DataLevel.class);
    }

    public DataLevelAdapterFactory(SubtypeAdapter.Subtype... subtypeArr) {
        super(subtypeArr);
    }

    public static void registerType(String str, Class<? extends DataLevelMarker> cls) {
        SubtypeAdapter.registerSubtype(str, cls, registry);
    }
}
