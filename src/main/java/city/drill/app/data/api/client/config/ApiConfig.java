package city.drill.app.data.api.client.config;

import android.content.Context;
import android.content.SharedPreferences;

import city.drill.app.data.api.ApiService;
import city.drill.app.data.api.NetworkModule;

/**
 * The server base URL: the "api_base_url" setting of the "app" preferences when set, else
 * NetworkModule.baseUrl. ApiModule.provideBaseUrl hands it to Retrofit.
 */
public final class ApiConfig {

    private static okhttp3.HttpUrl baseUrl = NetworkModule.baseUrl;
    private static SharedPreferences settings;

    private ApiConfig() {
    }

    /** Called from Application.onCreate, before the first API service is built. */
    public static void init(Context context) {
        settings = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        String url = settings.getString("api_base_url", null);
        okhttp3.HttpUrl parsed = url == null ? null : okhttp3.HttpUrl.get(url);
        baseUrl = parsed == null ? NetworkModule.baseUrl : parsed;
    }

    public static okhttp3.HttpUrl baseUrl() {
        return baseUrl;
    }

    /**
     * An outside address the code names, or the setting of the "app" preferences that points it elsewhere:
     * "connection_check_url" (NetworkUtils), "speed_test_url" (SpeedTestViewModel's upload hosts), "ip_lookup_url".
     */
    public static String url(String setting, String address) {
        return settings == null ? address : settings.getString(setting, address);
    }

    /** Sends the ip lookup (ApiService.getIpInfo) to the "ip_lookup_url" setting when set. */
    public static okhttp3.Response ipLookup(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
        okhttp3.Request request = chain.request();
        boolean lookup = request.url().toString().equals(ApiService.IP_LOOKUP_URL);
        return chain.proceed(lookup ? request.newBuilder().url(url("ip_lookup_url", ApiService.IP_LOOKUP_URL)).build() : request);
    }
}
