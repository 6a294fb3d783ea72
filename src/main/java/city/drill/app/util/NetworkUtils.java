/*
 * Offers static connectivity checks that work only after setup has stored an application context
 * and a client. Until then each check throws IllegalStateException. isNetworkConnected asks the
 * platform whether a network is active. hasInternetAccess also performs a blocking HTTP request to
 * a configurable check URL and counts only a successful response.
 */
package city.drill.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import city.drill.app.data.api.client.config.ApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;

import timber.log.Timber;

public class NetworkUtils {
    private static Context appContext;
    private static OkHttpClient client;

    private static void checkInitialized() {
        if (client == null || appContext == null) {
            throw new IllegalStateException("Network utils is not properly initialized. Make sure to call the setup method in your Application.onCreate");
        }
    }

    public static boolean isNetworkConnected() {
        checkInitialized();

        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        boolean b = networkInfo != null && networkInfo.isConnectedOrConnecting();
        Timber.d("isNetworkConnected: %b", b);

        return b;
    }


    public static boolean hasInternetAccess() {
        boolean b = isNetworkConnected();
        if (b) {
            // This blocks for up to the client's 3-second timeouts. Exceptions, including the
            // platform's refusal of network calls on the main thread, make it return false.
            b = pingGoogle();
        }
        return b;
    }

    private static boolean pingGoogle() {
        checkInitialized();
        boolean b = false;
        Request.Builder builder = new Request.Builder();
        // The URL comes from the "connection_check_url" setting, with a fixed default when that is
        // absent.
        builder.url(ApiConfig.url("connection_check_url", "https://www.google.com/"));
        builder.header("User-Agent", "test");
        // "Connection: close" keeps the check from reusing or leaving a pooled connection, so each
        // check opens a fresh one.
        builder.header("Connection", "close");

        // The response is closed by try-with-resources. A non-2xx status or any exception yields
        // false.
        try (Response response = client.newCall(builder.build()).execute()) {
            b = response.isSuccessful();
        } catch (Exception e) {
            Timber.e(e, null);
        }
        Timber.d("isNetworkReachable: %b", b);
        return b;
    }

    public static void setup(OkHttpClient client, Context appContext) {
        // Only the application context is kept, so no activity is retained by this static field.
        NetworkUtils.appContext = appContext.getApplicationContext();
        OkHttpClient.Builder builder = client.newBuilder();
        // newBuilder derives a client that shares the given one's pool and dispatcher but has
        // 3-second timeouts. The passed client keeps its own settings.
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS).readTimeout(3000, TimeUnit.MILLISECONDS).writeTimeout(3000, TimeUnit.MILLISECONDS);
        NetworkUtils.client = builder.build();
    }
}
