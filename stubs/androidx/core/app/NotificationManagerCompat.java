// Stand-in for androidx.core.app.NotificationManagerCompat (real name); the minified j_2 holds the work.
package androidx.core.app;

import android.content.Context;

/** The notification manager helper; every j_2 handed out is one of these. */
public class NotificationManagerCompat extends j_2 {

    NotificationManagerCompat(Context context) {
        super(context);
    }

    public static NotificationManagerCompat from(Context context) {
        return d(context);
    }
}
