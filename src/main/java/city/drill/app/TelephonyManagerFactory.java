package city.drill.app;

import android.telephony.TelephonyManager;

/**
 * Offers only the static provide method, which fails if the telephony service is null.
 */
public final class TelephonyManagerFactory implements g.c.c<TelephonyManager> {

    public static TelephonyManager provideTelephonyManager(ApplicationModule module) {
        TelephonyManager telephonyManager = module.provideTelephonyManager();
        g.c.e_2.c(telephonyManager, "Cannot return null from a non-@Nullable @Provides method");
        return telephonyManager;
    }

}
