/*
 * Settings controller for watch global settings, backed by a WatchSettingsDbLoader. It fixes the
 * base controller's type to GlobalSettings, returns GlobalSettings.DEFAULT as its settings source,
 * and accepts settings only when they report no version mismatch.
 */
package city.drill.app.watch.settings.loader;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class WatchSettingsStore extends BaseGlobalSettingsController<GlobalSettings> {

    public WatchSettingsStore(final WatchSettingsDbLoader settingsLoader, final Moshi rxScheduler,
                              final KeyedCrypto crypto, @ForApplication final Context appContext) {
        super(GlobalSettings.class, settingsLoader, rxScheduler, crypto, appContext);
    }

    @NonNull
    @Override
    protected GlobalSettings getSettingsSource() {
        // The same static DEFAULT instance is returned on every call.
        return GlobalSettings.DEFAULT;
    }

    @CheckResult
    @Override
    protected boolean isSettingsValid(@NonNull final GlobalSettings globalSettings) {
        // Validity is exactly the negation of isVersionMismatch on the given settings; nothing else
        // is checked here.
        return !globalSettings.isVersionMismatch();
    }
}
