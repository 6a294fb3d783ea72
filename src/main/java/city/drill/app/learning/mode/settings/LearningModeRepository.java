/*
 * Keeps LearningSettings in the generic global settings file store, fixing the stored type by
 * passing LearningSettings.class to the superclass. LearningModeStore takes an instance of this
 * class as its repository.
 */
package city.drill.app.learning.mode.settings;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.settings.globalsettings.GlobalSettingsFileStore;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

public class LearningModeRepository extends GlobalSettingsFileStore<LearningSettings> {

    public LearningModeRepository(
            AppPart part,
            Moshi gson,
            KeyedCrypto crypto,
            @ForApplication Context context) {
        super(part, LearningSettings.class, gson, crypto, context);
    }
}
