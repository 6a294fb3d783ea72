package city.drill.app.data.api;

import java.io.IOException;

import m.c0;

// Adds the API version header to every request.
public class ApiVersionInterceptor implements m.u {
    /**
     * Sent on every request; the server sees this number as the client's API version.
     */
    private static final int API_VERSION = 64;

    @Override
    public c0 a(m.u.a chain) throws IOException {
        // Builds from a copy of the request, so the original request is left unchanged.
        m.a0.a requestWithHeader = chain.request().h();
        // d sets this header on the copy before it continues down the chain.
        requestWithHeader.d("Accept-API", Integer.toString(API_VERSION));

        return chain.c(requestWithHeader.b());
    }
}
