/*
 * Provides the Moshi adapter that reads and writes ScenarioItem values as one of several
 * registered subclasses. A static map pairs alias strings such as "DELAY" with a ScenarioItem
 * subclass; the static block fills it, and registerType can add more. FACTORY answers only
 * unannotated requests for ScenarioItem itself. It builds a fresh ActionTypeAdapter from the map's
 * current contents, so a registration made after an adapter is created does not appear in that
 * adapter.
 */
package city.drill.app.action.json;

import city.drill.app.json.adapter.SubtypeAdapter;
import city.drill.app.learning.program.DelayItem;
import city.drill.app.learning.program.PlaceholderItem;
import city.drill.app.learning.program.ReplayItem;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.learning.program.TextPartItem;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;

import java.util.HashMap;
import java.util.Map;

public class ActionTypeAdapter extends SubtypeAdapter<ScenarioItem> {

    static Map<String, Class<? extends ScenarioItem>> sSupportedTypes = new HashMap<>();

    static {
        // The map is shared by the static block and registerType, and
        // SubtypeAdapter.buildSupportedTypes reads it each time FACTORY runs.
        registerSubtype("DELAY", DelayItem.class, sSupportedTypes);
        registerSubtype("PLAY_AUDIO", ReplayItem.class, sSupportedTypes);
        registerSubtype("SHOW_TEXT", TextPartItem.class, sSupportedTypes);
        registerSubtype("NEXT", PlaceholderItem.class, sSupportedTypes);
    }

    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        // Returning null tells Moshi this factory declines, so annotated requests and other types
        // fall through to later factories.
        if (!annotations.isEmpty()) {
            return null;
        }
        Class<?> rawType = Types.getRawType(type);
        if (rawType != ScenarioItem.class) {
            return null;
        }
        // nullSafe lets a JSON null read as null, and lets a null item be written as JSON null,
        // before the subtype lookup runs.
        return new ActionTypeAdapter(buildSupportedTypes(moshi, sSupportedTypes)).nullSafe();
    };

    public static void registerType(final String alias, Class<? extends ScenarioItem> itemType) {
        registerSubtype(alias, itemType, sSupportedTypes);
    }

    public ActionTypeAdapter(SubtypeAdapter.Subtype... subtypes) {
        super(subtypes);
    }
}
