/*
 * Moshi adapter for ContentType values, built on EnumValueAdapter with a static set of enum
 * classes that starts with ContentKind. The FACTORY lambda creates an adapter only for unannotated
 * ContentType targets and hands that shared set to it. registerEnum adds further enum classes to
 * the same set.
 */
package city.drill.app.k0.l.c.b.content.adapter;

import city.drill.app.json.adapter.EnumValueAdapter;
import city.drill.app.json.adapter.Keyed;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public class ContentTypeAdapter extends EnumValueAdapter {
    static final Set<Class<? extends Enum>> registeredEnums = new HashSet<>();

    static {
        registerEnum(ContentKind.class);
    }

    public ContentTypeAdapter(Moshi moshi, Collection<Class<? extends Enum>> predefinedValues) {
        super(ContentType.class, moshi, predefinedValues);
        Timber.d("ContentTypeAdapter() called with: moshi = %s; predefinedValues = %s", moshi, predefinedValues);
    }

    public static void registerEnum(Class<? extends Enum> enumClass) {
        EnumValueAdapter.registerClass(enumClass, registeredEnums);
    }

    @Override
    protected Keyed findByKey(String contentTypeString) {
        // parseContentType never returns normally here
        parseContentType(contentTypeString);
        throw null;
    }

    protected ContentType parseContentType(String contentTypeString) {
        throw new UnsupportedOperationException();
    }

    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        // Returning null tells Moshi that this factory does not handle the type, so annotated
        // targets and other types fall through to other factories.
        if (!annotations.isEmpty()) {
            return null;
        } else if (Types.getRawType(type) != ContentType.class) {
            return null;
        } else {
            ContentTypeAdapter adapter = new ContentTypeAdapter(moshi, registeredEnums);
            // nullSafe makes JSON null read and write as Java null without reaching this adapter.
            return adapter.nullSafe();
        }
    };
}
