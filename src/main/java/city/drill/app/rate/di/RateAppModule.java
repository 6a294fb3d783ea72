package city.drill.app.rate.di;

import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.general.rate.di.qualifiers.RateAppRequested;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

public class RateAppModule {

    @ApplicationScope
    @RateAppRequested
    f_2<Boolean> provideRateAppRequested(g_2 preferences) {
        // The preference key is the qualifier's simple class name, so renaming RateAppRequested
        // resets the stored flag; it defaults to false.
        return preferences.b(RateAppRequested.class.getSimpleName(), false);
    }
}
