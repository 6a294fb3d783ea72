/*
 * Static setters that write MediaSessionManagementService's package-private audioManager and
 * notificationManager fields; onCreate passes notificationManager to the notification builder.
 */
package city.drill.app.general.service.mediasession;

import android.media.AudioManager;

import androidx.core.app.NotificationManagerCompat;

public final class MediaServiceFieldSetter {
    public static void setAudioManager(MediaSessionManagementService service, AudioManager audioManager) {
        service.audioManager = audioManager;
    }

    public static void setNotificationManager(MediaSessionManagementService service,
                                              NotificationManagerCompat manager) {
        service.notificationManager = manager;
    }
}
