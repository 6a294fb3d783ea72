/*
 * Supplies an application-scoped Boolean preference for the rate-app flag, keyed by the simple
 * class name of the RateAppRequested qualifier and false until something sets it.
 */
package city.drill.app.rate.di;

import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.general.rate.di.qualifiers.RateAppRequested;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

public class RateAppModule {

    @ApplicationScope
    @RateAppRequested
    Preference<Boolean> provideRateAppRequested(RxSharedPreferences preferences) {
        return preferences.getBoolean(RateAppRequested.class.getSimpleName(), false);
    }
}
