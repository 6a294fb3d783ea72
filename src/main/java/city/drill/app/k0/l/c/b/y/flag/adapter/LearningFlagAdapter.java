/*
 * Moshi adapter for FlagType values that picks a concrete class by tag. LearningFlag is registered
 * under CF and ServiceScope under SF when the class loads, and more types can be added through
 * registerSubtype. FACTORY returns an adapter only when no annotations are present and the raw
 * requested type is FlagType, building the supported types from the map at that call. For anything
 * else it returns null, so Moshi tries its other factories.
 */
package city.drill.app.k0.l.c.b.y.flag.adapter;

import city.drill.app.json.adapter.QualifiedTypeAdapter;
import city.drill.app.json.adapter.SubtypeAdapter;
import city.drill.app.k0.l.c.b.y.flag.FlagType;
import city.drill.app.k0.l.c.b.y.flag.LearningFlag;
import city.drill.app.scenario.ServiceScope;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;

import java.util.HashMap;
import java.util.Map;

public class LearningFlagAdapter extends QualifiedTypeAdapter<FlagType> {

    static Map<String, Class<? extends FlagType>> subtypes = new HashMap<>();

    static {
        registerSubtype("CF", LearningFlag.class);
        registerSubtype("SF", ServiceScope.class);
    }

    public static void registerSubtype(String tag, Class<? extends FlagType> clazz) {
        SubtypeAdapter.registerSubtype(tag, clazz, subtypes);
    }

    public LearningFlagAdapter(SubtypeAdapter.Subtype... types) {
        super(types);
    }


    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        //if there has any annotation created form JsonAdapter, ignore
        if (!annotations.isEmpty()) return null;
        //if the target class is the handled base type, return a new adapter for it
        if (Types.getRawType(type) == FlagType.class) {
            return new LearningFlagAdapter(SubtypeAdapter.buildSupportedTypes(moshi, subtypes)).nullSafe();
        }
        return null;
    };
}
