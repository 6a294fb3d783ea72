/*
 * Adds an Authorization header carrying "token " plus the stored access token to outgoing OkHttp
 * requests. It does so only when the token preference is set and the request URL starts with the
 * base URL; every other request passes on unchanged.
 */
package city.drill.app.data.api.auth;

import city.drill.app.di.qualifiers.AccessToken;
import city.drill.app.di.qualifiers.ApplicationScope;

import com.f2prateek.rx.preferences.Preference;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

@ApplicationScope
public final class AuthInterceptor implements Interceptor {
    private final Preference<String> accessToken;
    /**
     * Kept as text and made once, because intercept matches URLs by plain string prefix rather
     * than by parsed host.
     */
    private final String baseUrl;

    public AuthInterceptor(@AccessToken Preference<String> accessToken, HttpUrl baseUrl) {
        this.accessToken = accessToken;
        this.baseUrl = baseUrl.toString();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The token is only sent to requests aimed at the API base URL.
        if (accessToken.isSet()
                &&
                chain.request().url().toString().startsWith(baseUrl)) {
            // header() replaces any Authorization value already on the request instead of adding a
            // second one.
            builder.header("Authorization", "token " + accessToken.get());
        }

        return chain.proceed(builder.build());
    }

}
