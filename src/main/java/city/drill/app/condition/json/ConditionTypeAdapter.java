/*
 * Provides the Moshi adapter that reads and writes Updater values as one of four subclasses, each
 * tied to an alias string in a static map. FACTORY declines annotated requests and every type
 * other than Updater itself. For Updater, it builds a null-safe ConditionTypeAdapter from the map.
 * This class has no public registration method, so the static block decides the supported aliases.
 */
package city.drill.app.condition.json;

import city.drill.app.json.adapter.SubtypeAdapter;
import city.drill.app.program.rule.AllUpdater;
import city.drill.app.program.rule.ContentChangeRule;
import city.drill.app.program.rule.ContentItemRule;
import city.drill.app.program.rule.TextPartRule;
import city.drill.app.program.rule.Updater;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;

import java.util.HashMap;
import java.util.Map;

public class ConditionTypeAdapter extends SubtypeAdapter<Updater> {

    static Map<String, Class<? extends Updater>> sSupportedTypes = new HashMap<>();

    static {
        registerSubtype("SHOW_TEXT_ENABLED", TextPartRule.class, sSupportedTypes);
        registerSubtype("DELAY_ENABLED", ContentItemRule.class, sSupportedTypes);
        registerSubtype("SMOOTH_PLAYBACK_ENABLED", ContentChangeRule.class, sSupportedTypes);
        registerSubtype("COMBINED_BOOLEAN_ENABLED", AllUpdater.class, sSupportedTypes);
    }

    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        if (!annotations.isEmpty()) {
            return null;
        }
        Class<?> rawType = Types.getRawType(type);
        if (rawType != Updater.class) {
            return null;
        }
        return new ConditionTypeAdapter(buildSupportedTypes(moshi, sSupportedTypes)).nullSafe();
    };

    public ConditionTypeAdapter(SubtypeAdapter.Subtype... subtypes) {
        super(subtypes);
    }
}
