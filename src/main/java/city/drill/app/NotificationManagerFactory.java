/*
 * Supplies a NotificationManagerCompat. get() and the static provideNotificationManager call
 * module.provideNotificationManager(), which wraps the application through
 * NotificationManagerCompat.from, and pass the result, with a message about null, to g.c.e_2.c
 * before returning it.
 */
package city.drill.app;

public final class NotificationManagerFactory implements g.c.c<androidx.core.app.NotificationManagerCompat> {

    private final ApplicationModule module;

    public NotificationManagerFactory(ApplicationModule module) {
        this.module = module;
    }

    public static NotificationManagerFactory create(ApplicationModule module) {
        return new NotificationManagerFactory(module);
    }

    public static androidx.core.app.NotificationManagerCompat provideNotificationManager(ApplicationModule module) {
        androidx.core.app.NotificationManagerCompat notificationManager = module.provideNotificationManager();
        g.c.e_2.c(notificationManager, "Cannot return null from a non-@Nullable @Provides method");
        return notificationManager;
    }

    @Override
    public androidx.core.app.NotificationManagerCompat get() {
        return provideNotificationManager(module);
    }
}
