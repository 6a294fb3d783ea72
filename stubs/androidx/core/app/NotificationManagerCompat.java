// Stand-in for androidx.core.app.NotificationManagerCompat (core is an AAR).
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Hands on to the framework NotificationManager. */
public class NotificationManagerCompat {

    final Context context;

    final NotificationManager manager;

    NotificationManagerCompat(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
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

    /**
     * Calls the framework method, added in API 24, on every level; the library checks app ops
     * below API 24.
     */
    public boolean areNotificationsEnabled() {
        return manager.areNotificationsEnabled();
    }

    /** getCurrentInterruptionFilter(): the framework's Do Not Disturb filter. */
    public int getCurrentInterruptionFilter() {
        return manager.getCurrentInterruptionFilter();
    }
}
