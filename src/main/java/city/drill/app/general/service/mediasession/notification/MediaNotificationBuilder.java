package city.drill.app.general.service.mediasession.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationManagerCompat;

/**
 * Builds the notification that MediaSessionManagementService shows (id 412) while a lesson plays.
 */
public class MediaNotificationBuilder {
    static final String CHANNEL_ID = "media_session";

    /** The id the service notifies and starts foreground with. */
    static final int NOTIFICATION_ID = 412;

    private final Context context;
    private final NotificationManagerCompat notificationManager;

    public MediaNotificationBuilder(Context context, NotificationManagerCompat notificationManager) {
        this.context = context;
        this.notificationManager = notificationManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** A builder for the session's notification, titled with the app's name. */
    public Notification.Builder createNotificationBuilder(MediaSessionCompat.Token token) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        return builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setOngoing(true);
    }

    /** Removes the notification when the service goes away. */
    public void release() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
