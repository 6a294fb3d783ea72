// Not part of Moshi: an addition the app's Moshi is built with (registered last, as AppModule.provideMoshi builds it).
// The classes below carried, in the first commit, a minified copy of Moshi's @Json on their fields, and a Moshi
// built by the app writes them (and their subclasses) field by field in declaration order, the class's own fields
// first, a name its superclass repeats written once; the real ClassJsonAdapter sorts the names and refuses repeated
// names and abstract classes. Kept so that the stored and sent JSON of these classes stays byte-identical; the names
// are the real @Json's.
package moshiadditions;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class DeclaredFieldOrderAdapterFactory {
    private DeclaredFieldOrderAdapterFactory() {
    }

    /** The classes whose fields carried the app's copy of @Json. */
    static final Set<String> CLASSES = new HashSet<>(Arrays.asList(
            "city.drill.app.books.main.data.api.content.BookSettings",
            "city.drill.app.books.main.data.api.content.BookTheme",
            "city.drill.app.core.learning.engine.logic.words.BilingualText",
            "city.drill.app.data.api.ipinfo.IpInfo",
            "city.drill.app.data.api.model.AlternativeStats",
            "city.drill.app.data.api.model.AnalyticsPayload",
            "city.drill.app.data.api.model.BaseItem",
            "city.drill.app.data.api.model.BilingualLesson",
            "city.drill.app.data.api.model.ErrorReport",
            "city.drill.app.data.api.model.LearningSettings",
            "city.drill.app.data.api.model.LessonContent",
            "city.drill.app.data.api.model.MediaItem",
            "city.drill.app.data.api.model.PhraseSet",
            "city.drill.app.data.api.model.ProfileData",
            "city.drill.app.data.api.model.RecognitionResult2",
            "city.drill.app.data.api.model.RecognizableItem",
            "city.drill.app.data.api.model.TextSpan",
            "city.drill.app.data.api.model.TokenState",
            "city.drill.app.data.api.translation.TranslationResponse",
            "city.drill.app.data.api.translation.TranslationVariant",
            "city.drill.app.data.api.translation.UsageExample",
            "city.drill.app.lesson.flow.model.TranslatedPhrase",
            "city.drill.app.lesson.main.data.api.lesson.Fragment2",
            "city.drill.app.lesson.main.data.api.lesson.LearningSettings",
            "city.drill.app.lesson.main.data.api.lesson.LessonRecord",
            "city.drill.app.lesson.main.data.api.lesson.PhraseTheme",
            "city.drill.app.lesson.main.data.api.lesson.QuestionSet",
            "city.drill.app.lesson.main.data.api.lesson.SectionConfig",
            "city.drill.app.lesson.model.LessonResult",
            "city.drill.app.lesson.model.RecognitionSettings",
            "city.drill.app.lesson.model.RecognitionTimeoutSettings",
            "city.drill.app.lesson.model.SeriesLearningUnit",
            "city.drill.app.shell.main.data.api.model.GlobalLessonTaskRequest",
            "city.drill.app.tariff.model.PurchaseData"));

    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        if (!annotations.isEmpty()) return null;
        Class<?> raw = Types.getRawType(type);
        if (raw.isInterface() || raw.isEnum() || raw.isArray() || raw.getName().startsWith("java")) return null;
        boolean named = false;
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            named |= CLASSES.contains(c.getName());
        }
        // Unlike Moshi's ClassJsonAdapter factory, nothing here turns away abstract, anonymous,
        // local or non-static inner classes. An abstract one can still be written. Reading it ends
        // in the IllegalArgumentException that newInstance throws.
        if (!named) return null;
        // Names go into a LinkedHashMap in the order the walk meets them, the class's own fields
        // before its superclasses' fields, so they are written in declaration order. Moshi's
        // ClassJsonAdapter keeps its fields in a TreeMap and writes them sorted by name.
        Map<String, Field> fields = new LinkedHashMap<>();
        Map<String, JsonAdapter<Object>> adapters = new LinkedHashMap<>();
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
                Json json = f.getAnnotation(Json.class);
                String name = json != null ? json.name() : f.getName();
                // A name that a subclass field has already taken is skipped, so the subclass field
                // is the one read and written. Moshi's ClassJsonAdapter throws when two fields
                // share a JSON name.
                if (fields.containsKey(name)) continue;
                f.setAccessible(true);
                Type fieldType = Util.resolve(type, raw, f.getGenericType());
                fields.put(name, f);
                adapters.put(name, moshi.adapter(fieldType, Util.jsonAnnotations(f)));
            }
        }
        return new JsonAdapter<Object>() {
            @Override
            public Object fromJson(JsonReader reader) throws IOException {
                Object value = newInstance(raw);
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    Field f = fields.get(name);
                    if (f == null) {
                        reader.skipValue();
                        continue;
                    }
                    Object fieldValue = adapters.get(name).fromJson(reader);
                    if (fieldValue == null && f.getType().isPrimitive()) continue;
                    try {
                        f.set(value, fieldValue);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
                reader.endObject();
                return value;
            }

            @Override
            public void toJson(JsonWriter writer, Object value) throws IOException {
                if (value == null) {
                    writer.nullValue();
                    return;
                }
                writer.beginObject();
                for (Map.Entry<String, Field> e : fields.entrySet()) {
                    writer.name(e.getKey());
                    try {
                        adapters.get(e.getKey()).toJson(writer, e.getValue().get(value));
                    } catch (IllegalAccessException ex) {
                        throw new AssertionError(ex);
                    }
                }
                writer.endObject();
            }

            @Override
            public String toString() {
                return "JsonAdapter(" + raw.getName() + ")";
            }
        }.nullSafe();
    };

    /** A new instance through the no-argument constructor, or without one as Moshi itself does. */
    static Object newInstance(Class<?> raw) {
        try {
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            try {
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field f = unsafeClass.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                Object unsafe = f.get(null);
                return unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, raw);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalArgumentException("Cannot create " + raw, ex);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + raw, e);
        }
    }
}
