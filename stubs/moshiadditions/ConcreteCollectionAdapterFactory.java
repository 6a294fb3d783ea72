// Not part of Moshi: an addition the app's Moshi is built with (AppModule.provideMoshi), standing where the minified
// build named Moshi's CollectionJsonAdapter.FACTORY. The real Moshi takes List, Collection and Set; this factory takes
// collections declared as a concrete class (ActionManager's LinkedList field): it hands on to the real List adapter
// and reads into the declared class.
package moshiadditions;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class ConcreteCollectionAdapterFactory {
    private ConcreteCollectionAdapterFactory() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        Class<?> rawType = Types.getRawType(type);
        if (!annotations.isEmpty() || rawType == List.class || rawType == Collection.class || rawType == Set.class
                || !Collection.class.isAssignableFrom(rawType) || !(type instanceof ParameterizedType)) {
            return null;
        }
        JsonAdapter<List> list = moshi.adapter(Types.newParameterizedType(
                List.class, ((ParameterizedType) type).getActualTypeArguments()));
        return new JsonAdapter<Collection>() {
            @Override
            public Collection fromJson(JsonReader reader) throws IOException {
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
            public void toJson(JsonWriter writer, Collection value) throws IOException {
                list.toJson(writer, value instanceof List ? (List) value : new java.util.ArrayList(value));
            }
        }.nullSafe();
    };
}
