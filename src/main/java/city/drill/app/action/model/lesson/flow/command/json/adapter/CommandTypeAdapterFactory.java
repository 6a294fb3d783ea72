/*
 * Builds a Moshi adapter for the CommandType base type that picks among subtypes by a string key.
 * A static map collects key-to-class registrations, four of which are made when the class loads,
 * and the factory field turns that map into an adapter whenever Moshi asks for one.
 */
package city.drill.app.action.model.lesson.flow.command.json.adapter;

import city.drill.app.core.lesson.engine.action.command.CommandLessonAction;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.core.lesson.engine.action.command.LessonStep;
import city.drill.app.scenario.ServiceState;
import city.drill.app.core.learning.engine.logic.help.VoiceHelpStep;
import city.drill.app.json.adapter.QualifiedTypeAdapter;
import city.drill.app.json.adapter.SubtypeAdapter;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;

import java.util.HashMap;
import java.util.Map;

public class CommandTypeAdapterFactory extends QualifiedTypeAdapter<CommandType> {
    static Map<String, Class<? extends CommandType>> typeClasses = new HashMap<>();

    static {
        registerType("", LessonStep.class);
        registerType("SCT", ServiceState.class);
        registerType("INT", CommandLessonAction.DynamicCommandType.class);
        registerType("VH", VoiceHelpStep.class);
    }

    // Only serves CommandType itself when requested without annotations
    public static final JsonAdapter.Factory factory = (type, annotations, moshi) -> {
        if (!annotations.isEmpty())
            return null;
        if (Types.getRawType(type) != CommandType.class)
            return null;
        return new CommandTypeAdapterFactory(SubtypeAdapter.buildSupportedTypes(moshi, typeClasses)).nullSafe();
    };

    public CommandTypeAdapterFactory(SubtypeAdapter.Subtype... types) {
        super(types);
    }

    /**
     * Adds the key and class to the shared map through SubtypeAdapter, so adapters the factory
     * builds after this call are given a map that includes the entry.
     */
    public static void registerType(String key, Class<? extends CommandType> type) {
        SubtypeAdapter.registerSubtype(key, type, typeClasses);
    }
}
