package city.drill.app.util;

/**
 * Number conversions.
 */
public class NumberUtils {

    /** The value as an int, clamped to the int range; null gives 0. */
    public static int toInt(Long value) {
        return value == null ? 0 : (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }
}
