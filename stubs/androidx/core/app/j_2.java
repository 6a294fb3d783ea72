// Stand-in for androidx.core.app.NotificationManagerCompat under the minified name the app uses.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Minified NotificationManagerCompat: d = from(Context); hands on to the framework NotificationManager. */
public class j_2 {

    final Context context;

    final NotificationManager manager;

    j_2(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Minified from(Context). */
    public static NotificationManagerCompat d(Context context) {
        return new NotificationManagerCompat(context);
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }

    public void notify(String tag, int id, Notification notification) {
        manager.notify(tag, id, notification);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }

    public void cancelAll() {
        manager.cancelAll();
    }

    public boolean areNotificationsEnabled() {
        return manager.areNotificationsEnabled();
    }

    /** getCurrentInterruptionFilter(): the framework's Do Not Disturb filter. */
    public int getCurrentInterruptionFilter() {
        return manager.getCurrentInterruptionFilter();
    }
}
