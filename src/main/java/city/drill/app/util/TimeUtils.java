package city.drill.app.util;

/**
 * Time unit conversions.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** Whole minutes in a number of seconds, e.g. 150 seconds gives 2. */
    public static long toMinutes(long seconds) {
        return seconds / 60;
    }
}
