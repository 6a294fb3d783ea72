package city.drill.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import city.drill.app.data.api.client.config.ApiConfig;

import java.util.concurrent.TimeUnit;

import m.a0;
import m.c0;
import m.x;

import q.a.c;

public class NetworkUtils {
    private static Context appContext;
    private static x client;

    private static void checkInitialized() {
        if (client == null || appContext == null) {
            // Both fields are set only by setup.
            throw new IllegalStateException("Network utils is not properly initialized. Make sure to call the setup method in your Application.onCreate");
        }
    }

    public static boolean isNetworkConnected() {
        checkInitialized();

        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean b = networkInfo != null && networkInfo.isConnectedOrConnecting();
        c.a("isNetworkConnected: %b", b);

        return b;
    }


    public static boolean hasInternetAccess() {
        boolean b = isNetworkConnected();
        if (b) {
            b = pingGoogle();
        }
        return b;
    }

    private static boolean pingGoogle() {
        checkInitialized();
        boolean b = false;
        a0.a builder = new a0.a();
        // Reachability is judged by a plain request to this host; any failure counts as offline.
        builder.i(ApiConfig.url("connection_check_url", "https://www.google.com/"));
        builder.d("User-Agent", "test");
        builder.d("Connection", "close");

        try (c0 response = client.c(builder.b()).execute()) {
            b = response.o();
        } catch (Exception e) {
            c.d(e, null);
        }
        c.a("isNetworkReachable: %b", b);
        return b;
    }

    public static void setup(x client, Context appContext) {
        NetworkUtils.appContext = appContext.getApplicationContext();
        x.b builder = client.x();
        // Copies the caller's client with 3-second timeouts for these checks only, leaving the
        // original client untouched.
        builder.e(3000, TimeUnit.MILLISECONDS).f(3000, TimeUnit.MILLISECONDS).g(3000, TimeUnit.MILLISECONDS);
        NetworkUtils.client = builder.b();
    }
}
