/*
 * Moshi adapter factory for CounterType values that maps labels to concrete counter classes in a
 * static registry. FACTORY accepts only unannotated requests whose raw type is exactly
 * CounterType. It builds a null-safe adapter from the registered subtypes.
 */
package city.drill.app.k0.l.c.b.u.adapter;

import city.drill.app.json.adapter.QualifiedTypeAdapter;
import city.drill.app.json.adapter.SubtypeAdapter;
import city.drill.app.k0.l.c.b.counter.CounterType;
import city.drill.app.k0.l.c.b.counter.LearningCounterType;
import city.drill.app.core.learning.engine.logic.help.HeadsetCounter;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;

import java.util.HashMap;
import java.util.Map;

public class CounterTypeAdapterFactory extends QualifiedTypeAdapter<CounterType> {
    static Map<String, Class<? extends CounterType>> typeRegistry = new HashMap();
    /**
     * Returning null from this lambda defers the type to Moshi's other factories.
     */
    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        if (!annotations.isEmpty()) {
            return null;
        }
        if (Types.getRawType(type) != CounterType.class) {
            return null;
        }
        return new CounterTypeAdapterFactory(SubtypeAdapter.buildSupportedTypes(moshi, typeRegistry)).nullSafe();
    };

    static {
        // Two counter classes are registered at class load under distinct labels, so each label
        // selects one class when reading.
        registerType("CCT", LearningCounterType.class);
        registerType("VHCT", HeadsetCounter.class);
    }

    public CounterTypeAdapterFactory(SubtypeAdapter.Subtype... subtypeArr) {
        super(subtypeArr);
    }

    public static void registerType(String str, Class<? extends CounterType> cls) {
        SubtypeAdapter.registerSubtype(str, cls, typeRegistry);
    }
}
