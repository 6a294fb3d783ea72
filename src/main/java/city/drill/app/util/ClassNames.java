package city.drill.app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Short class names for log tags and toString output. Every method takes either a Class or any
 * object (whose class is then named); null gives "null".
 */
public final class ClassNames {

    private ClassNames() {
    }

    private static Class<?> classOf(Object o) {
        return o instanceof Class ? (Class<?>) o : o.getClass();
    }

    /** The simple name; anonymous classes fall back to the name after the package. */
    public static String simpleName(Object o) {
        if (o == null) {
            return "null";
        }
        Class<?> c = classOf(o);
        String name = c.getSimpleName();
        if (name.isEmpty()) {
            name = c.getName().substring(c.getName().lastIndexOf('.') + 1);
        }
        return name;
    }

    public static String nameOf(Object o) {
        return simpleName(o);
    }

    public static String nameOfClass(Object o) {
        return simpleName(o);
    }

    public static String simpleNameOf(Object o) {
        return simpleName(o);
    }

    public static String getSimpleName(Object o) {
        return simpleName(o);
    }

    public static String shortName(Object o) {
        return simpleName(o);
    }

    public static String getShortName(Object o) {
        return simpleName(o);
    }

    public static String getName(Object o) {
        return simpleName(o);
    }

    public static String classNameOf(Object o) {
        return simpleName(o);
    }

    public static String of(Object o) {
        return simpleName(o);
    }

    public static String tagOf(Object o) {
        return simpleName(o);
    }

    public static String tagFor(Object o) {
        return simpleName(o);
    }

    public static String tagForObject(Object o) {
        return simpleName(o);
    }

    public static String tagForClass(Object o) {
        return simpleName(o);
    }

    public static String getTag(Object o) {
        return simpleName(o);
    }

    /** The class name and identity of an object, without its contents: "Name@1a2b3c". */
    public static String describe(Object o) {
        return o == null ? "null" : simpleName(o) + "@" + Integer.toHexString(System.identityHashCode(o));
    }

    /** The public static final fields of type {@code type} declared in it, in declaration order. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getConstants(Class<T> type) {
        List<T> constants = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int m = field.getModifiers();
            if (Modifier.isStatic(m) && Modifier.isPublic(m) && Modifier.isFinal(m) && field.getType() == type) {
                try {
                    constants.add((T) field.get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return constants;
    }
}
