/*
 * Supplies the PowerManager. get() and the static providePowerManager call
 * module.providePowerManager() and pass the result, with a message about null, to g.c.e_2.c before
 * returning it.
 */
package city.drill.app;

import android.os.PowerManager;

public final class PowerManagerFactory implements g.c.c<PowerManager> {

    private final ApplicationModule module;

    public PowerManagerFactory(ApplicationModule module) {
        this.module = module;
    }

    public static PowerManagerFactory create(ApplicationModule module) {
        return new PowerManagerFactory(module);
    }

    public static PowerManager providePowerManager(ApplicationModule module) {
        PowerManager powerManager = module.providePowerManager();
        g.c.e_2.c(powerManager, "Cannot return null from a non-@Nullable @Provides method");
        return powerManager;
    }

    @Override
    public PowerManager get() {
        return providePowerManager(module);
    }
}
