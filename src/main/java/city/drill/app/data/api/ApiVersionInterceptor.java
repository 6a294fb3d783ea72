package city.drill.app.data.api;

import java.io.IOException;

import okhttp3.Response;

// Adds the API version header to every request.
public class ApiVersionInterceptor implements okhttp3.Interceptor {
    /**
     * Sent on every request; the server sees this number as the client's API version.
     */
    private static final int API_VERSION = 64;

    @Override
    public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        // Builds from a copy of the request, so the original request is left unchanged.
        okhttp3.Request.Builder requestWithHeader = chain.request().newBuilder();
        // header sets this header on the copy before it continues down the chain.
        requestWithHeader.header("Accept-API", Integer.toString(API_VERSION));

        return chain.proceed(requestWithHeader.build());
    }
}
