package city.drill.app.connectioncheck.provider;

import city.drill.app.connectioncheck.di.qualifiers.LastConnectionCheck;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.util.ClassNames;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

/**
 * Both preferences share the LastConnectionCheck class name as a key prefix, so renaming that
 * class changes the stored keys.
 */
public class LastConnectionCheckModule {

    @LastConnectionCheck
    @ApplicationScope
    g_2<Long> lastConnectionDate(i_2 preferences) {
        // A date that was never stored reads as 0.
        return preferences.e(ClassNames.of(LastConnectionCheck.class) + ".Date", 0L);
    }

    @LastConnectionCheck
    @ApplicationScope
    g_2<Boolean> lastConnectionResult(i_2 preferences) {
        // A result that was never stored reads as true.
        return preferences.b(ClassNames.of(LastConnectionCheck.class) + ".Result", true);
    }
}
