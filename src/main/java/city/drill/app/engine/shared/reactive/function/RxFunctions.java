package city.drill.app.engine.shared.reactive.function;

import io.reactivex.functions.Function;

/**
 * Shared rx functions.
 */
public final class RxFunctions {

    private RxFunctions() {
    }

    /** Passes each value on unchanged (used to flatten a stream of streams). */
    public static <T> Function<T, T> identity() {
        return value -> value;
    }
}
