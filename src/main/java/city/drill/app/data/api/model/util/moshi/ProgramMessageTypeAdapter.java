/*
 * Gives Moshi a null-safe adapter for MessageType, built on EnumValueAdapter over the enum classes
 * collected in sSupportedTypes. FACTORY answers only requests that carry no annotations and whose
 * raw type is exactly MessageType. The static block registers PromptId when the class initializes.
 * registerEnumType can add classes later, and adapters created after that receive them.
 */
package city.drill.app.data.api.model.util.moshi;

import city.drill.app.json.adapter.EnumValueAdapter;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.NamedMessageKey;
import city.drill.app.actions.PromptId;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public class ProgramMessageTypeAdapter extends EnumValueAdapter<MessageType> {


    static Set<Class<? extends Enum>> sSupportedTypes = new HashSet<>();
    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        if (!annotations.isEmpty()) {
            return null;
        }
        Class<?> rawType = Types.getRawType(type);
        if (rawType != MessageType.class)
            return null;
        // The factory builds a new adapter on every call, each one given the current
        // sSupportedTypes.
        return new ProgramMessageTypeAdapter(moshi, sSupportedTypes).nullSafe();
    };

    public ProgramMessageTypeAdapter(Moshi moshi, Collection<Class<? extends Enum>> predefinedValues) {
        super(MessageType.class, moshi, predefinedValues);
        Timber.d("ProgramMessageTypeAdapter() called with: moshi = %s; predefinedValues = %s", moshi, predefinedValues);
    }

    public static void registerEnumType(Class<? extends Enum> enumClass) {
        registerClass(enumClass, sSupportedTypes);
    }

    @Override
    protected MessageType findByKey(String name) {
        // Any name yields a new NamedMessageKey, so this lookup never returns null.
        return new NamedMessageKey(name);
    }

    static {
        registerEnumType(PromptId.class);
    }

}
