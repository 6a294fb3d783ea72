/*
 * Moshi JSON adapter for the ActiveLearningPositionType interface, choosing a concrete class by a
 * tag string. Subtypes are collected in the static subtypes map through registerSubtype, and
 * ActiveLearningPosition is registered when the class loads. FACTORY answers only for unannotated
 * requests whose raw type is ActiveLearningPositionType. It builds the supported types from the
 * map at that call, and it returns null for every other request so that Moshi moves on to other
 * factories.
 */
package city.drill.app.k0.l.c.b.x.learning.adapter;

import city.drill.app.json.adapter.QualifiedTypeAdapter;
import city.drill.app.json.adapter.SubtypeAdapter;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPositionType;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;

import java.util.HashMap;
import java.util.Map;

public class LearningProgramAdapter extends QualifiedTypeAdapter<ActiveLearningPositionType> {

    static Map<String, Class<? extends ActiveLearningPositionType>> subtypes = new HashMap<>();

    static {
        registerSubtype("", ActiveLearningPosition.class);
    }

    public static void registerSubtype(String tag, Class<? extends ActiveLearningPositionType> clazz) {
        SubtypeAdapter.registerSubtype(tag, clazz, subtypes);
    }

    public LearningProgramAdapter(SubtypeAdapter.Subtype... types) {
        super(types);
    }


    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        //if there has any annotation created form JsonAdapter, ignore
        if (!annotations.isEmpty()) return null;
        //if the target class is the handled base type, return a new adapter for it
        if (Types.getRawType(type) == ActiveLearningPositionType.class) {
            // nullSafe makes JSON null read as null and a null value write as null, without going
            // through the subtype logic.
            return new LearningProgramAdapter(SubtypeAdapter.buildSupportedTypes(moshi, subtypes)).nullSafe();
        }
        return null;
    };
}
