/*
 * Moshi adapter factory for LevelItem values that picks a concrete subtype from its own static
 * label-to-class registry, separate from the data-level one. FACTORY handles only unannotated
 * requests whose raw type is exactly LevelItem. It wraps the result with nullSafe, so JSON null
 * reads and writes as null.
 */
package city.drill.app.k0.l.c.b.level.adapter;

import city.drill.app.json.adapter.QualifiedTypeAdapter;
import city.drill.app.json.adapter.SubtypeAdapter;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.k0.l.c.b.level.LevelItem;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;

import java.util.HashMap;
import java.util.Map;

public class LevelItemAdapterFactory<T> extends QualifiedTypeAdapter<LevelItem> {
    static Map<String, Class<? extends LevelItem>> registry = new HashMap();
    /**
     * A null return lets Moshi move on to other factories for any type this one declines.
     */
    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        if (!annotations.isEmpty()) {
            return null;
        }
        if (Types.getRawType(type) != LevelItem.class) {
            return null;
        }
        return new LevelItemAdapterFactory<>(SubtypeAdapter.buildSupportedTypes(moshi, registry)).nullSafe();
    };

    static {
        // DataLevel is registered when the class loads, ahead of any FACTORY call.
        registerType("", DataLevel.class);
    }

    public LevelItemAdapterFactory(SubtypeAdapter.Subtype... subtypeArr) {
        super(subtypeArr);
    }

    public static void registerType(String str, Class<? extends LevelItem> cls) {
        SubtypeAdapter.registerSubtype(str, cls, registry);
    }
}
