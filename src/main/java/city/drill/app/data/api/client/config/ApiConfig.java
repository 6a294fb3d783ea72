package city.drill.app.data.api.client.config;

import android.content.Context;

import city.drill.app.data.api.NetworkModule;

/**
 * The server base URL: the "api_base_url" setting of the "app" preferences when set, else
 * NetworkModule.baseUrl. ApiModule.provideBaseUrl hands it to Retrofit.
 */
public final class ApiConfig {

    private static m.t baseUrl = NetworkModule.baseUrl;

    private ApiConfig() {
    }

    /** Called from Application.onCreate, before the first API service is built. */
    public static void init(Context context) {
        String url = context.getSharedPreferences("app", Context.MODE_PRIVATE).getString("api_base_url", null);
        m.t parsed = url == null ? null : m.t.r(url);
        baseUrl = parsed == null ? NetworkModule.baseUrl : parsed;
    }

    public static m.t baseUrl() {
        return baseUrl;
    }
}
