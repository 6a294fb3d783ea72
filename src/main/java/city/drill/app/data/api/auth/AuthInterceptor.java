package city.drill.app.data.api.auth;

import city.drill.app.di.qualifiers.AccessToken;
import city.drill.app.di.qualifiers.ApplicationScope;

import f.c.a.a.f_2;

import java.io.IOException;

import m.a0;
import m.c0;
import m.t;
import m.u;

/**
 * Adds the access token header to outgoing requests, but only those under the configured base URL.
 */
@ApplicationScope
public final class AuthInterceptor implements u {
    private final f_2<String> accessToken;
    private final String baseUrl;

    public AuthInterceptor(@AccessToken f_2<String> accessToken, t baseUrl) {
        this.accessToken = accessToken;
        this.baseUrl = baseUrl.toString();
    }

    @Override
    public c0 a(u.a chain) throws IOException {
        a0.a builder = chain.request().h();
        // The token is only sent to requests aimed at the API base URL.
        if (accessToken.d()
                &&
                chain.request().j().toString().startsWith(baseUrl)) {
            // Header value is the word "token", one space, then the stored value.
            builder.d("Authorization", "token " + accessToken.c());
        }

        return chain.c(builder.b());
    }

}
