package city.drill.app.core.common.network.result;

import io.reactivex.functions.Function;

/**
 * Body mappers for API results.
 */
public final class ResultMappers {

    private ResultMappers() {
    }

    /** Takes the response body as the result data, unchanged. */
    public static <T> Function<T, T> standard() {
        return body -> body;
    }
}
