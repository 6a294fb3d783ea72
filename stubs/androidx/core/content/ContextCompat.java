// Stand-in for androidx.core.content.ContextCompat: hands on to the framework Context calls.
package androidx.core.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/** Context helpers. */
public class ContextCompat {

    protected ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static void startForegroundService(Context context, Intent intent) {
        // Unlike the library, no startService fallback below API 26.
        context.startForegroundService(intent);
    }
}
