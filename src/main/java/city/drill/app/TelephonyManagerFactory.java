/*
 * Supplies the TelephonyManager. get() and the static provideTelephonyManager call
 * module.provideTelephonyManager(), which casts the result of the application's getSystemService,
 * and pass it, with a message about null, to g.c.e_2.c before returning it.
 */
package city.drill.app;

import android.telephony.TelephonyManager;

public final class TelephonyManagerFactory implements g.c.c<TelephonyManager> {

    private final ApplicationModule module;

    public TelephonyManagerFactory(ApplicationModule module) {
        this.module = module;
    }

    public static TelephonyManagerFactory create(ApplicationModule module) {
        return new TelephonyManagerFactory(module);
    }

    public static TelephonyManager provideTelephonyManager(ApplicationModule module) {
        TelephonyManager telephonyManager = module.provideTelephonyManager();
        g.c.e_2.c(telephonyManager, "Cannot return null from a non-@Nullable @Provides method");
        return telephonyManager;
    }

    @Override
    public TelephonyManager get() {
        return provideTelephonyManager(module);
    }

}
