// Stand-in for com.squareup.moshi.JsonAdapter (Moshi), under the minified name the app uses. App adapters extend it
// (b = fromJson(JsonReader), k = toJson(JsonWriter, T)); real() is the real JsonAdapter that runs them, so the real
// Moshi machinery calls them; of(..) views a real adapter under this type.
package f.g.a;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

public abstract class j_2<T> {
    private com.squareup.moshi.JsonAdapter<T> real;

    /** fromJson(JsonReader). */
    public abstract T b(o_2 reader) throws IOException;

    /** toJson(JsonWriter, T). */
    public abstract void k(u writer, T value) throws IOException;

    /** fromJson(String). */
    public T c(String json) throws IOException {
        return real().fromJson(json);
    }

    /** fromJsonValue(Object). */
    public T e(Object value) {
        return real().fromJsonValue(value);
    }

    /** nullSafe(). */
    public j_2<T> h() {
        return of(real().nullSafe());
    }

    /** toJson(T). */
    public String j(T value) {
        return real().toJson(value);
    }

    /** toJsonValue(T). */
    public Object m(T value) {
        return real().toJsonValue(value);
    }

    /** The real adapter that runs this one. */
    public final synchronized com.squareup.moshi.JsonAdapter<T> real() {
        if (real == null) {
            j_2<T> self = this;
            real = new com.squareup.moshi.JsonAdapter<T>() {
                @Override
                public T fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
                    return self.b(new o_2(reader));
                }

                @Override
                public void toJson(com.squareup.moshi.JsonWriter writer, T value) throws IOException {
                    self.k(new u(writer), value);
                }

                @Override
                public String toString() {
                    return self.toString();
                }
            };
        }
        return real;
    }

    /** A real adapter seen as this type. */
    public static <T> j_2<T> of(com.squareup.moshi.JsonAdapter<T> real) {
        if (real == null) return null;
        j_2<T> adapter = new j_2<T>() {
            @Override
            public T b(o_2 reader) throws IOException {
                return real.fromJson(reader.real);
            }

            @Override
            public void k(u writer, T value) throws IOException {
                real.toJson(writer.real, value);
            }

            @Override
            public String toString() {
                return real.toString();
            }
        };
        adapter.real = real;
        return adapter;
    }

    /** JsonAdapter.Factory: create(Type, Set, Moshi); null when the type is not handled. */
    public interface e_2 {
        j_2<?> a(Type type, Set<? extends Annotation> annotations, y moshi);
    }
}
