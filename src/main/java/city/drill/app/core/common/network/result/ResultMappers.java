package city.drill.app.core.common.network.result;

import j.c.n0.o_2;

/**
 * Body mappers for API results.
 */
public final class ResultMappers {

    private ResultMappers() {
    }

    /** Takes the response body as the result data, unchanged. */
    public static <T> o_2<T, T> standard() {
        return body -> body;
    }
}
