// Stand-in for com.squareup.moshi.Moshi (Moshi), under the minified name the app uses. The real Moshi is final, so
// this wraps one and hands on to it; real() gives it to code that needs the real type (MoshiConverterFactory).
package f.g.a;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class y {
    final com.squareup.moshi.Moshi real;

    y(com.squareup.moshi.Moshi real) {
        this.real = real;
    }

    public com.squareup.moshi.Moshi real() {
        return real;
    }

    /** adapter(Type). */
    public <T> j_2<T> c(Type type) {
        return j_2.of(real.<T>adapter(type));
    }

    /** adapter(Class). */
    public <T> j_2<T> c(Class<T> type) {
        return j_2.of(real.adapter(type));
    }

    /** Moshi.Builder. */
    public static final class a {
        final com.squareup.moshi.Moshi.Builder real = new com.squareup.moshi.Moshi.Builder();

        public a() {
        }

        /** add(JsonAdapter.Factory). */
        public a a(j_2.e_2 factory) {
            real.add((type, annotations, moshi) -> {
                j_2<?> adapter = factory.a(type, annotations, new y(moshi));
                return adapter == null ? null : adapter.real();
            });
            return this;
        }

        /** add(Object): methods marked with the real @ToJson/@FromJson go to the real builder, the others here. */
        public a b(Object adapter) {
            List<Method> to = new ArrayList<>();
            List<Method> from = new ArrayList<>();
            for (Class<?> c = adapter.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(a0.class) || m.isAnnotationPresent(ToJson.class)) to.add(m);
                    if (m.isAnnotationPresent(g_2.class) || m.isAnnotationPresent(FromJson.class)) from.add(m);
                }
            }
            if (to.isEmpty() && from.isEmpty()) {
                real.add(adapter);
                return this;
            }
            for (Method m : to) {
                m.setAccessible(true);
                Type valueType = m.getGenericParameterTypes()[0];
                Method back = null;
                for (Method f : from) {
                    if (com.squareup.moshi.Types.equals(f.getGenericReturnType(), valueType)) back = f;
                }
                add(adapter, valueType, m, back);
            }
            for (Method f : from) {
                boolean paired = false;
                for (Method m : to) {
                    paired |= com.squareup.moshi.Types.equals(f.getGenericReturnType(), m.getGenericParameterTypes()[0]);
                }
                if (!paired) {
                    f.setAccessible(true);
                    add(adapter, f.getGenericReturnType(), null, f);
                }
            }
            return this;
        }

        /** One-argument adapter methods: toJson maps a value to a delegate type, fromJson maps it back. */
        private void add(Object adapter, Type valueType, Method toJson, Method fromJson) {
            if (fromJson != null) fromJson.setAccessible(true);
            com.squareup.moshi.JsonAdapter.Factory[] self = new com.squareup.moshi.JsonAdapter.Factory[1];
            self[0] = (type, annotations, moshi) -> {
                if (!annotations.isEmpty() || !com.squareup.moshi.Types.equals(type, valueType)) return null;
                com.squareup.moshi.JsonAdapter<Object> next = toJson == null || fromJson == null
                        ? moshi.nextAdapter(self[0], type, annotations) : null;
                com.squareup.moshi.JsonAdapter<Object> toDelegate =
                        toJson == null ? null : moshi.adapter(toJson.getGenericReturnType());
                com.squareup.moshi.JsonAdapter<Object> fromDelegate =
                        fromJson == null ? null : moshi.adapter(fromJson.getGenericParameterTypes()[0]);
                return new com.squareup.moshi.JsonAdapter<Object>() {
                    @Override
                    public Object fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
                        if (fromJson == null) return next.fromJson(reader);
                        return invoke(fromJson, adapter, fromDelegate.fromJson(reader));
                    }

                    @Override
                    public void toJson(com.squareup.moshi.JsonWriter writer, Object value) throws IOException {
                        if (toJson == null) next.toJson(writer, value);
                        else toDelegate.toJson(writer, invoke(toJson, adapter, value));
                    }
                };
            };
            real.add(self[0]);
        }

        static Object invoke(Method method, Object target, Object argument) throws IOException {
            try {
                return method.invoke(target, argument);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof IOException) throw (IOException) cause;
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                throw new RuntimeException(cause);
            }
        }

        /** build(). */
        public y c() {
            real.add(NAMED_FIELDS);
            return new y(real.build());
        }
    }

    /** JSON names of a field: the app's @i_2 / @Json, else the real @Json, else the field name. */
    static String jsonName(Field field) {
        i_2 minified = field.getAnnotation(i_2.class);
        if (minified != null) return minified.name();
        Json restored = field.getAnnotation(Json.class);
        if (restored != null) return restored.name();
        com.squareup.moshi.Json json = field.getAnnotation(com.squareup.moshi.Json.class);
        return json != null ? json.name() : field.getName();
    }

    /**
     * The real ClassJsonAdapter only reads the real @Json: classes whose fields carry the app's @i_2 / @Json get
     * this field-by-field adapter instead, which reads and writes the same way under those names.
     */
    static final com.squareup.moshi.JsonAdapter.Factory NAMED_FIELDS = (type, annotations, moshi) -> {
        if (!annotations.isEmpty()) return null;
        Class<?> raw = com.squareup.moshi.Types.getRawType(type);
        if (raw.isInterface() || raw.isEnum() || raw.isArray() || raw.getName().startsWith("java")) return null;
        boolean named = false;
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                named |= f.isAnnotationPresent(i_2.class) || f.isAnnotationPresent(Json.class);
            }
        }
        if (!named) return null;
        Map<String, Field> fields = new LinkedHashMap<>();
        Map<String, com.squareup.moshi.JsonAdapter<Object>> adapters = new LinkedHashMap<>();
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
                String name = jsonName(f);
                if (fields.containsKey(name)) continue;
                f.setAccessible(true);
                Type fieldType = com.squareup.moshi.internal.Util.resolve(type, raw, f.getGenericType());
                fields.put(name, f);
                adapters.put(name, moshi.adapter(fieldType, com.squareup.moshi.internal.Util.jsonAnnotations(f)));
            }
        }
        return new com.squareup.moshi.JsonAdapter<Object>() {
            @Override
            public Object fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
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
            public void toJson(com.squareup.moshi.JsonWriter writer, Object value) throws IOException {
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
