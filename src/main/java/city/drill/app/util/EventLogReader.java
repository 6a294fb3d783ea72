package city.drill.app.util;

import com.squareup.moshi.Moshi;

/**
 * Reads the extra data of a logged event (a value as stored in the event log: the object itself,
 * or its JSON value such as an enum name or a map) as an object of a given type, through Moshi.
 */
public final class EventLogReader {

    private EventLogReader() {
    }

    /**
     * The value as the given type, or null when it is null or cannot be read as that type.
     */
    public static <T> T read(Object value, Class<? extends T> type, Moshi moshi) {
        if (value == null) {
            return null;
        }
        try {
            return convert(value, type, moshi);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T read(Object value, Moshi moshi, Class<? extends T> type) {
        return read(value, type, moshi);
    }

    /**
     * The value as the given type; a value of that type is returned as it is.
     *
     * @throws IllegalArgumentException when the value cannot be read as that type
     */
    public static <T> T convert(Object value, Class<? extends T> type, Moshi moshi) {
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        T result;
        try {
            result = moshi.adapter(type).fromJsonValue(value);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Cannot read " + value + " as " + type.getName(), e);
        }
        if (result == null) {
            throw new IllegalArgumentException("Cannot read " + value + " as " + type.getName());
        }
        return result;
    }
}
