/*
 * Produces AuthInterceptor instances. Each get call reads the token preference and the base URL
 * from the two objects passed to the constructor and builds a new interceptor from them, keeping
 * nothing between calls.
 */
package city.drill.app.data.api.auth;

import com.f2prateek.rx.preferences.Preference;

import g.c.c;

import okhttp3.HttpUrl;

public final class AuthInterceptorFactory implements c<AuthInterceptor> {
    private final k.a.a<Preference<String>> accessTokenProvider;
    private final k.a.a<HttpUrl> baseUrlProvider;

    public AuthInterceptorFactory(k.a.a<Preference<String>> accessTokenProvider, k.a.a<HttpUrl> baseUrlProvider) {
        this.accessTokenProvider = accessTokenProvider;
        this.baseUrlProvider = baseUrlProvider;
    }

    /**
     * Static shortcut taking the same arguments as the constructor; it adds no checks.
     */
    public static AuthInterceptorFactory create(k.a.a<Preference<String>> accessTokenProvider, k.a.a<HttpUrl> baseUrlProvider) {
        return new AuthInterceptorFactory(accessTokenProvider, baseUrlProvider);
    }

    @Override
    public AuthInterceptor get() {
        return new AuthInterceptor(accessTokenProvider.get(), baseUrlProvider.get());
    }
}
