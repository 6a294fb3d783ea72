package city.drill.app.core.base.rx.functions;

import io.reactivex.functions.Function;

/**
 * Shared rx functions.
 */
public final class FunctionUtils {

    private FunctionUtils() {
    }

    /** Passes each value on unchanged (used to flatten a stream of streams). */
    public static <T> Function<T, T> identity() {
        return value -> value;
    }
}
