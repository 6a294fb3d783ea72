/*
 * Opens a URL by starting an ACTION_VIEW intent. Any exception, such as no app handling the Uri,
 * is logged and reported as false. openUrlPreferChrome tries the googlechrome navigate scheme
 * first and falls back to the plain URL.
 */
package city.drill.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import timber.log.Timber;

public class UrlOpener {
    public static boolean openUrl(String url, Context context) {
        try {
            Uri webpage = Uri.parse(url);
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
            context.startActivity(webIntent);
            return true;
        } catch (Exception e) {
            Timber.e(e, null);
            return false;
        }
    }

    public static boolean openUrlPreferChrome(String url, Context context) {
        boolean b = openUrl("googlechrome://navigate?url=" + url, context);
        if (!b) {
            b = openUrl(url, context);
        }
        return b;
    }
}
