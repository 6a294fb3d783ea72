// Stand-in for com.squareup.moshi.CollectionJsonAdapter (built-in adapters for List, Collection, Set), under the minified name the app uses. Its FACTORY is
// package-private in the real jar, and every real Moshi already ends its factory chain with it for List, Collection and Set
// themselves; the app's Moshi also takes collections declared as a concrete class (the lesson state's LinkedList), so this
// factory does those: it hands on to the real Collection adapter and reads into the declared class.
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
        com.squareup.moshi.JsonAdapter<Collection> collection = moshi.real().adapter(com.squareup.moshi.Types.newParameterizedType(
                Collection.class, ((ParameterizedType) type).getActualTypeArguments()));
        return j_2.of(new com.squareup.moshi.JsonAdapter<Collection>() {
            @Override
            public Collection fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
                Collection read = collection.fromJson(reader);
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
                collection.toJson(writer, value);
            }
        }.nullSafe());
    };
}
