/*
 * Supplies two application-scoped RxSharedPreferences entries for the last connection check: a
 * Long date that defaults to 0 and a Boolean result that defaults to true. Both keys share the
 * ClassNames.of(LastConnectionCheck.class) prefix and differ only in the ".Date" or ".Result"
 * suffix.
 */
package city.drill.app.connectioncheck.provider;

import city.drill.app.connectioncheck.di.qualifiers.LastConnectionCheck;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.util.ClassNames;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public class LastConnectionCheckModule {

    @LastConnectionCheck
    @ApplicationScope
    Preference<Long> lastConnectionDate(RxSharedPreferences preferences) {
        return preferences.getLong(ClassNames.of(LastConnectionCheck.class) + ".Date", 0L);
    }

    @LastConnectionCheck
    @ApplicationScope
    Preference<Boolean> lastConnectionResult(RxSharedPreferences preferences) {
        return preferences.getBoolean(ClassNames.of(LastConnectionCheck.class) + ".Result", true);
    }
}
