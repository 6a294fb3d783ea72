// Stand-in for com.squareup.moshi.CollectionJsonAdapter (built-in adapters for List, Collection, Set), under the minified name the app uses. Its FACTORY is
// package-private in the real jar, and every real Moshi already ends its factory chain with it for the interfaces; the
// app's Moshi also takes collections declared as a concrete class (ActionManager's LinkedList field), so this factory
// does those, as w does for maps: it hands on to the real List adapter and reads into the declared class.
package f.g.a;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class h_2 {
    private h_2() {
    }

    /** FACTORY. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final j_2.e_2 c = (type, annotations, moshi) -> {
        Class<?> rawType = com.squareup.moshi.Types.getRawType(type);
        if (!annotations.isEmpty() || rawType == List.class || rawType == Collection.class || rawType == Set.class
                || !Collection.class.isAssignableFrom(rawType) || !(type instanceof ParameterizedType)) {
            return null;
        }
        com.squareup.moshi.JsonAdapter<List> list = moshi.real().adapter(com.squareup.moshi.Types.newParameterizedType(
                List.class, ((ParameterizedType) type).getActualTypeArguments()));
        return j_2.of(new com.squareup.moshi.JsonAdapter<Collection>() {
            @Override
            public Collection fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
                List read = list.fromJson(reader);
                try {
                    Collection result = (Collection) rawType.getDeclaredConstructor().newInstance();
                    result.addAll(read);
                    return result;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + rawType, e);
                }
            }

            @Override
            public void toJson(com.squareup.moshi.JsonWriter writer, Collection value) throws IOException {
                list.toJson(writer, value instanceof List ? (List) value : new java.util.ArrayList(value));
            }
        }.nullSafe());
    };
}
