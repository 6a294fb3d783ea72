/*
 * Binds the generic GlobalSettingsFileStore to GlobalSettings by passing GlobalSettings.class
 * along with its other four arguments, and adds no behavior of its own.
 */
package city.drill.app.watch.settings.loader;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.settings.globalsettings.GlobalSettingsFileStore;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;

import com.squareup.moshi.Moshi;

public class WatchSettingsDbLoader extends GlobalSettingsFileStore<GlobalSettings> {

    public WatchSettingsDbLoader(final AppPart appPart, final Moshi rxScheduler,
                                 final KeyedCrypto crypto, @ForApplication final Context appContext) {
        super(appPart, GlobalSettings.class, rxScheduler, crypto, appContext);
    }
}
